/*
 * Fills the shared plan screen with one diet's details. onCreate takes the diet object from the
 * intent or from the cached list, then builds the title and a text block of description, quote and
 * bulleted goals. Glide loads the image.
 */
package keto.weightloss.diet.plan.walking_files.video_home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.newYouDiet.GlideSingleton;

/**
 * A diet's page: its name, image, description, quote and goals. The diet comes as dietData (its
 * JSON from the diet list); with only appName it is looked up by app in the dietListJson cache.
 */
public class VideoHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_screen);
        // The layout's button and list are hidden because this screen shows only title, text and
        // image.
        findViewById(R.id.screenButton).setVisibility(View.GONE);
        findViewById(R.id.screenRecycler).setVisibility(View.GONE);
        String appName = getIntent().getStringExtra("appName");
        // Starts empty so that, when parsing or lookup fails, each opt call below yields its
        // default instead of throwing.
        JSONObject diet = new JSONObject();
        try {
            if (getIntent().getStringExtra("dietData") != null) {
                diet = new JSONObject(getIntent().getStringExtra("dietData"));
            } else {
                // A missing cache reads as an empty string, which fails to parse; the catch then
                // leaves the diet empty.
                JSONArray diets = new JSONObject(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("dietListJson", ""))
                        .getJSONObject("home").getJSONArray("diets");
                for (int i = 0; i < diets.length(); i++) {
                    // The loop does not stop at a match, so when two diets share the app id the
                    // last one wins.
                    if (diets.getJSONObject(i).optString("app").equals(appName)) {
                        diet = diets.getJSONObject(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String dietName = getIntent().getStringExtra("dietName");
        ((TextView) findViewById(R.id.screenTitle)).setText(dietName != null ? dietName : diet.optString("name", getString(R.string.app_name)));
        // Empty parts stay as blank entries, and trim strips them only at the ends. Description D,
        // an empty quote and goal g therefore give D, four newlines, then the bullet g.
        ArrayList<String> lines = new ArrayList<>();
        lines.add(diet.optString("description", diet.optString("desc")));
        lines.add(diet.optString("quote"));
        JSONArray goals = diet.optJSONArray("goals");
        for (int i = 0; goals != null && i < goals.length(); i++) {
            lines.add("• " + goals.optString(i));
        }
        ((TextView) findViewById(R.id.screenText)).setText(TextUtils.join("\n\n", lines).trim());
        Glide.with(this).load(diet.optString("img")).apply(GlideSingleton.getInstance().getOptions()).into((ImageView) findViewById(R.id.screenImage));
    }
}
