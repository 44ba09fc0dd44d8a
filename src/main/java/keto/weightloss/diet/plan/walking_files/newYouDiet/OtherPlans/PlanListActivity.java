/*
 * Lists the other diet plans from a JSON cache in shared preferences and lets the user switch
 * plans. onCreate reuses the plan_screen layout, hides its button and image, and shows the current
 * plan name under the title. It parses the diets array once and binds it through an inline adapter
 * of PlanTileHolder tiles. A tap writes the picked plan into the same preferences and closes the
 * screen.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet.OtherPlans;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.newYouDiet.GlideSingleton;
import keto.weightloss.diet.plan.walking_files.newYouDiet.PlanTileHolder;

/**
 * The other diet plans, from the otherPlanData cache ({"home":{"diets":[{name, app, img, desc}]}},
 * written by SecondActivity). Picking one makes it the current plan (currentDataPlan = its app,
 * currentDataPlanName = its name) and drops the cached plan (jsonval), so the plan loaders fetch
 * the picked one.
 */
public class PlanListActivity extends AppCompatActivity {
    JSONArray diets = new JSONArray();
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_screen);
        sharedPreferences = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        findViewById(R.id.screenButton).setVisibility(View.GONE);
        findViewById(R.id.screenImage).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.screenTitle)).setText(getString(R.string.other_plans_text));
        ((TextView) findViewById(R.id.screenText)).setText(sharedPreferences.getString("currentDataPlanName", getString(R.string.app_name)));
        try {
            // A missing cache reads as an empty string, which the JSONObject constructor rejects.
            // That error, or any missing key, lands in the catch and leaves diets empty, so the
            // list shows no rows.
            diets = new JSONObject(sharedPreferences.getString("otherPlanData", "")).getJSONObject("home").getJSONArray("diets");
        } catch (Exception e) {
            e.printStackTrace();
        }
        RecyclerView recyclerView = findViewById(R.id.screenRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<PlanTileHolder>() {
            @NonNull
            @Override
            public PlanTileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return PlanTileHolder.create(PlanListActivity.this, parent);
            }

            @Override
            public void onBindViewHolder(@NonNull PlanTileHolder holder, int position) {
                final JSONObject diet = diets.optJSONObject(position);
                // optString gives an empty string for a missing key, so an incomplete entry shows
                // blank text instead of failing.
                holder.tileTitle.setText(diet.optString("name"));
                holder.tileText.setText(diet.optString("desc"));
                holder.tileLock.setVisibility(View.GONE);
                // The shared options show the default tile while img loads or if the load fails.
                Glide.with(PlanListActivity.this).load(diet.optString("img")).apply(GlideSingleton.getInstance().getOptions()).into(holder.tileImage);
                holder.tileCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // apply updates the in-memory preferences at once and writes the file in
                        // the background. Screens that read the preferences after finish therefore
                        // see the new plan.
                        sharedPreferences.edit().putString("currentDataPlan", diet.optString("app"))
                                .putString("currentDataPlanName", diet.optString("name"))
                                .putString("jsonval", "").apply();
                        // Returns to the screen that opened this list.
                        finish();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return diets.length();
            }
        });
    }
}
