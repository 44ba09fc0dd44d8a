/*
 * Lists meditation sessions from two parallel resource arrays, read once in the constructor. Each
 * tile shows the session name and its length in minutes. A tap wraps the session in a single
 * Exercise and serialises it through Exercise.toExerciseArrayString. It then starts
 * ExerciseListActivity with one loop, no premium lock and the meditation mode label.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.exercise_list.ExerciseListActivity;
import keto.weightloss.diet.plan.walking_files.Exercise;

/**
 * The meditation sessions (string arrays meditation_names, meditation_minutes). A tap opens the
 * session as a one-step exercise list, as the workout tiles do.
 */
public class MeditationHomeAdapter extends RecyclerView.Adapter<PlanTileHolder> {
    Context mContext;
    String[] names;
    int[] minutes;

    public MeditationHomeAdapter(Context mContext) {
        this.mContext = mContext;
        names = mContext.getResources().getStringArray(R.array.meditation_names);
        // minutes is paired with names by index. The item count comes from names, so minutes needs
        // at least as many entries.
        minutes = mContext.getResources().getIntArray(R.array.meditation_minutes);
    }

    @NonNull
    @Override
    public PlanTileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PlanTileHolder.create(mContext, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull PlanTileHolder holder, final int position) {
        holder.tileTitle.setText(names[position]);
        // An int of 15 shows as "15 min".
        holder.tileText.setText(minutes[position] + " min");
        holder.tileLock.setVisibility(View.GONE);
        holder.tileImage.setImageResource(R.drawable.tile_default);
        holder.tileCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minutes times 60 as a long: a 10-minute session gives 600. That value goes both
                // into the exercise and into totalDurationVal.
                long duration = minutes[position] * 60L;
                ArrayList<Exercise> exercises = new ArrayList<>();
                // Only the name and duration vary; the other constructor arguments are the same
                // for every session.
                exercises.add(new Exercise(names[position], duration, "", false, "", 1, "", 0));
                Intent intent = new Intent(mContext, ExerciseListActivity.class);
                intent.putExtra("exercises", Exercise.Companion.toExerciseArrayString(exercises));
                intent.putExtra("loop", 1);
                intent.putExtra("itemPremium", "false");
                intent.putExtra("totalDurationVal", duration);
                intent.putExtra("pack_name", names[position]);
                // The mode is the localised meditation label, read from the context at tap time.
                intent.putExtra("exercise_mode", mContext.getString(R.string.meditation_text));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }
}
