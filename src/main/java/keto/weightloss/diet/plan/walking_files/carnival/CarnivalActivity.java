/*
 * Reuses the generic plan_screen layout: it hides the button and image, sets the carnival title,
 * and fills a two-column grid. The grid is built from the exploreRecipes JSON array cached in
 * prefs.xml, each entry becoming a DietExploreData from its name and category.
 * HomeDietExploreAdapter then draws the grid cells and handles taps on them.
 */
package keto.weightloss.diet.plan.walking_files.carnival;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.newYouDiet.DietExploreData;
import keto.weightloss.diet.plan.walking_files.newYouDiet.HomeDietExploreAdapter;

/** The recipe carnival: every explore category of the plans (exploreRecipes), each opening its recipes. */
public class CarnivalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_screen);
        findViewById(R.id.screenButton).setVisibility(View.GONE);
        findViewById(R.id.screenImage).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.screenTitle)).setText(getString(R.string.carnival_text));
        ArrayList<DietExploreData> categories = new ArrayList<>();
        try {
            // The default "" is not valid JSON, so a missing key throws and is caught below,
            // leaving an empty grid. A malformed entry part-way through stops the loop but keeps
            // the categories added before it.
            JSONArray jsonArray = new JSONArray(getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("exploreRecipes", ""));
            for (int i = 0; i < jsonArray.length(); i++) {
                // optString gives an empty string for a missing name or category, so such entries
                // still get a cell.
                categories.add(new DietExploreData(jsonArray.getJSONObject(i).optString("name"), jsonArray.getJSONObject(i).optString("category")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RecyclerView recyclerView = findViewById(R.id.screenRecycler);
        // With two columns, five categories fill rows of 2, 2 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new HomeDietExploreAdapter(this, categories));
    }
}
