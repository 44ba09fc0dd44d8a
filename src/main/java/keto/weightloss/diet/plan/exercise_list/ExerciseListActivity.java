/*
 * Lists one workout day's exercises and launches the timed run. onCreate parses the JSON extra
 * into the list and reads the image URL saved under "workoutImage" in prefs.xml. It shows the
 * mode, the pack name and the total time. The Start button first checks premium through
 * PlanPremium, then forwards the same JSON string and the other values to ExerciseActivity, which
 * parses it again.
 */
package keto.weightloss.diet.plan.exercise_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.exercise_activity.ExerciseActivity;
import keto.weightloss.diet.plan.walking_files.Exercise;
import keto.weightloss.diet.plan.walking_files.PlanPremium;
import keto.weightloss.diet.plan.walking_files.newYouDiet.GlideSingleton;
import keto.weightloss.diet.plan.walking_files.newYouDiet.PlanTileHolder;

/**
 * The exercises of one workout day (extra exercises, a JSON array of Exercise) with their
 * durations; Start runs them in ExerciseActivity. A premium day (itemPremium "true") offers an
 * unpaid user premium instead.
 */
public class ExerciseListActivity extends AppCompatActivity {
    /**
     * Parsed once in onCreate; the adapter reads it by position.
     */
    ArrayList<Exercise> exercises;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_screen);
        final String exercisesJson = getIntent().getStringExtra("exercises");
        exercises = new Gson().fromJson(exercisesJson, new TypeToken<ArrayList<Exercise>>() {
        }.getType());
        // The total in seconds, shown as m:ss: 900 becomes "15:00", and a missing extra shows
        // "0:00".
        final long totalDuration = getIntent().getLongExtra("totalDurationVal", 0);
        final String packName = getIntent().getStringExtra("pack_name");
        // Falls back to an empty string when no workout image has been saved.
        final String imageUrl = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("workoutImage", "");

        ((TextView) findViewById(R.id.screenTitle)).setText(getIntent().getStringExtra("exercise_mode") + " - " + packName);
        ((TextView) findViewById(R.id.screenText)).setText(ExerciseActivity.time(totalDuration));
        Glide.with(this).load(imageUrl).apply(GlideSingleton.getInstance().getOptions()).into((ImageView) findViewById(R.id.screenImage));

        RecyclerView recyclerView = findViewById(R.id.screenRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<PlanTileHolder>() {
            @NonNull
            @Override
            public PlanTileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return PlanTileHolder.create(ExerciseListActivity.this, parent);
            }

            @Override
            public void onBindViewHolder(@NonNull PlanTileHolder holder, int position) {
                holder.tileTitle.setText(exercises.get(position).getTitle());
                // Each tile shows its exercise's seconds in the same m:ss form.
                holder.tileText.setText(ExerciseActivity.time(exercises.get(position).getDuration()));
                // PackActivity uses the same tile holder and shows these views, so they are hidden
                // explicitly here.
                holder.tileLock.setVisibility(View.GONE);
                holder.tileImage.setVisibility(View.GONE);
            }

            @Override
            public int getItemCount() {
                return exercises.size();
            }
        });

        findViewById(R.id.screenButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here itemPremium is a String compared with "true", unlike the boolean extra
                // PackActivity reads. For an unpaid user the offer opens and nothing starts.
                if ("true".equals(getIntent().getStringExtra("itemPremium")) && !PlanPremium.isPaid(ExerciseListActivity.this)) {
                    PlanPremium.offer(ExerciseListActivity.this);
                    return;
                }
                Intent intent = new Intent(ExerciseListActivity.this, ExerciseActivity.class);
                // The raw JSON is forwarded rather than the parsed list, so ExerciseActivity
                // parses the same text and saves it as exerciseListVal.
                intent.putExtra("exercises", exercisesJson);
                intent.putExtra("totalDuration", totalDuration);
                // A missing "loop" extra passes 0, which ExerciseActivity raises to 1.
                intent.putExtra("loop", getIntent().getIntExtra("loop", 0));
                intent.putExtra("imageUrl", imageUrl);
                intent.putExtra("pack_name", packName);
                // true makes the run start ticking at once, unlike a resumed session.
                intent.putExtra("exerciseStart", true);
                startActivity(intent);
            }
        });
    }
}
