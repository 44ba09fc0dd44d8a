/*
 * Shows one day of a plan: a header with the day's name, calorie line and image, and a list of
 * recipes below. onCreate reads the day from pack_extra and turns either accepted type into a list
 * of RecipeExercise. It hands that list to PackPlanAdapter with a premium flag. The same flag
 * decides whether BuyPremiumDialog opens.
 */
package keto.weightloss.diet.plan.walking_files.pack_list;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.Exercise;
import keto.weightloss.diet.plan.walking_files.ImageData;
import keto.weightloss.diet.plan.walking_files.NewRecipeData;
import keto.weightloss.diet.plan.walking_files.PlanPremium;
import keto.weightloss.diet.plan.walking_files.dialog.BuyPremiumDialog;
import keto.weightloss.diet.plan.walking_files.RecipeExercise;

/**
 * One day's recipes (PackPlanAdapter). The day comes as pack_extra: a NewRecipeData from the You
 * tab, or an ImageData from a day card (SubSetAdapter), whose items pack "title|||name|||cal|||carb".
 * itemPremium locks every recipe for an unpaid user.
 */
public class PackListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_screen);
        TextView title = findViewById(R.id.screenTitle);
        TextView text = findViewById(R.id.screenText);
        ImageView image = findViewById(R.id.screenImage);
        findViewById(R.id.screenButton).setVisibility(View.GONE);

        // Any other type, or no extra, leaves an empty list, an empty day name and no image or
        // calorie line.
        Serializable pack = getIntent().getSerializableExtra("pack_extra");
        ArrayList<RecipeExercise> recipes = new ArrayList<>();
        String dayName = "", imageUrl = null, calorie = null;
        if (pack instanceof NewRecipeData) {
            NewRecipeData day = (NewRecipeData) pack;
            recipes = day.exercises;
            dayName = day.imageName;
            imageUrl = day.imageUrl;
            calorie = day.getCalorie();
        } else if (pack instanceof ImageData) {
            ImageData day = (ImageData) pack;
            dayName = day.imageName;
            imageUrl = day.imageUrl;
            calorie = day.getCalorie();
            for (Exercise exercise : day.exercises) {
                // The twelve pipes add four empty fields, and limit -1 keeps trailing empties, so
                // parts always has at least four entries. For example, Oats|||Porridge|||320|||40
                // splits to Oats, Porridge, 320 and 40 followed by empties. A bare Oats gives Oats
                // followed by empties.
                String[] parts = (exercise.getTitle() + "||||||||||||").split("\\|\\|\\|", -1);
                // The example becomes Oats,,,Porridge,,,320,,,,,,40: the fields are joined by ,,,
                // with an empty field before the fourth.
                String packed = parts[0] + ",,," + parts[1] + ",,," + parts[2] + ",,,,,," + parts[3];
                recipes.add(new RecipeExercise(packed, exercise.getDuration(), exercise.getVideo(), false, exercise.getDesc(),
                        exercise.getLoop(), exercise.getCode(), "", exercise.getPrice(), false));
            }
        }
        title.setText(getIntent().getStringExtra("categoryName") + " - " + dayName);
        // With no calorie value the line stays blank instead of showing a bare label.
        text.setText(calorie == null ? "" : getString(R.string.calories) + " : " + calorie);
        try {
            Picasso.get().load(imageUrl).placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.mealworkout, null)).into(image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The recipes are locked only when the sender asked for it and PlanPremium reports the
        // user as unpaid.
        boolean premium = getIntent().getBooleanExtra("itemPremium", false) && !PlanPremium.isPaid(this);
        RecyclerView recyclerView = findViewById(R.id.screenRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // PackPlanAdapter takes the flag as the text true or false.
        recyclerView.setAdapter(new PackPlanAdapter(this, recipes, premium ? "true" : "false"));
        if (premium) new BuyPremiumDialog(this, recyclerView, this).show();
    }
}
