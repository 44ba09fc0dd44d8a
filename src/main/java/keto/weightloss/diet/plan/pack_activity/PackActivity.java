/*
 * Shows one plan day passed as a serialized ImageData and lists its items. Each item is an
 * Exercise whose title packs several fields separated by "|||". Each tile shows the first two
 * fields, plus a lock when the day is premium. A tap goes through openItem, which either offers
 * premium or opens the recipe host by class name with a deep link built from the item's code. The
 * shared start button is hidden, since this screen has nothing to run.
 */
package keto.weightloss.diet.plan.pack_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.Exercise;
import keto.weightloss.diet.plan.walking_files.ImageData;
import keto.weightloss.diet.plan.walking_files.PlanPremium;
import keto.weightloss.diet.plan.walking_files.newYouDiet.PlanTileHolder;

/**
 * One plan day (pack_extra, an ImageData): its image, name and items ("title|||name|||cal|||carb").
 * An item opens its recipe in the recipe host; on a premium day (itemPremium) an unpaid user is
 * offered premium instead.
 */
public class PackActivity extends AppCompatActivity {
    ImageData day;
    /**
     * Comes from the boolean "itemPremium" extra and drives both the tile locks and the check in
     * openItem.
     */
    boolean premium;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_screen);
        // "pack_extra" must be present; day is read for the whole life of the screen.
        day = (ImageData) getIntent().getSerializableExtra("pack_extra");
        premium = getIntent().getBooleanExtra("itemPremium", false);
        findViewById(R.id.screenButton).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.screenTitle)).setText(day.imageName);
        ((TextView) findViewById(R.id.screenText)).setText(getString(R.string.calories) + " : " + day.getCalorie());
        // A failed image load is only printed; the placeholder drawable is shown meanwhile.
        try {
            Picasso.get().load(day.imageUrl).placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.mealworkout, null))
                    .into((ImageView) findViewById(R.id.screenImage));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RecyclerView recyclerView = findViewById(R.id.screenRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<PlanTileHolder>() {
            @NonNull
            @Override
            public PlanTileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return PlanTileHolder.create(PackActivity.this, parent);
            }

            @Override
            public void onBindViewHolder(@NonNull PlanTileHolder holder, int position) {
                final Exercise item = day.exercises.get(position);
                // Padding with six pipes guarantees at least three fields after the split, so
                // parts[1] always exists, and the -1 limit keeps trailing empty fields.
                // "Eggs|||Egg bowl|||300|||5" gives Eggs, Egg bowl, 300, 5 and two empty fields,
                // while a bare "Eggs" gives Eggs and two empty fields.
                String[] parts = (item.getTitle() + "||||||").split("\\|\\|\\|", -1);
                holder.tileTitle.setText(parts[0]);
                holder.tileText.setText(parts[1]);
                // The lock shows on every tile of a premium day, whether or not the user has paid;
                // payment is checked only on tap.
                holder.tileLock.setVisibility(premium ? View.VISIBLE : View.GONE);
                try {
                    // getVideo holds the item's image URL here, loaded over the same placeholder
                    // as the day image.
                    Picasso.get().load(item.getVideo()).placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.mealworkout, null)).into(holder.tileImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.tileCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openItem(item);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return day.exercises.size();
            }
        });
    }

    void openItem(Exercise item) {
        // Checked on every tap; an unpaid user on a premium day gets the offer and no recipe
        // opens.
        if (premium && !PlanPremium.isPaid(this)) {
            PlanPremium.offer(this);
            return;
        }
        Intent intent = new Intent().setClassName(this, "keto.weightloss.diet.plan.Activities.MainActivity");
        // CLEAR_TOP brings an existing recipe host to the top and drops the activities above it,
        // instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The item's code is appended to the recipe path to form the deep link.
        intent.putExtra("deeplinkURL", "meals.example/recipe/" + item.getCode());
        intent.putExtra("tag", BaseValues.forksTitle);
        // The item's price is passed on as "pCount".
        intent.putExtra("pCount", item.getPrice());
        startActivity(intent);
    }
}
