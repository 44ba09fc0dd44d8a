/*
 * Shows a fixed list of workout-kind cards on a home screen and, when a card is tapped, turns one
 * day of a stored workout plan into an exercise list screen. The adapter reads both the plan JSON
 * and a day counter from the private "prefs.xml" SharedPreferences opened in the constructor,
 * under the keys "homeWorkoutsjsonval" and "homeWorkoutDayCount". onBindViewHolder chooses title,
 * description, colors and icon by position and attaches a click listener. The listener parses the
 * JSON, picks the kind matching the position, chooses a day from the counter, builds Exercise
 * objects and starts ExerciseListActivity with them as extras. Binding and parsing errors are
 * printed and swallowed, so a bad or missing plan makes a tap do nothing instead of crashing.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.exercise_list.ExerciseListActivity;
import keto.weightloss.diet.plan.walking_files.Exercise;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps positions 0, 1 and 2 to walking, running and cycling, both for the card visuals and for the
 * JSON key read on click. The position-to-kind choice is repeated in both if-chains of
 * onBindViewHolder and bounded by getItemCount, so all three places must change together.
 */
public class WorkoutHomeAdapter extends RecyclerView.Adapter<WorkoutHomeAdapter.WorkoutViewHolder> {

    /**
     * Written on every onCreateViewHolder call, so it only ever holds the most recently inflated
     * row; each holder keeps its own reference to its row.
     */
    View view;
    Context mContext;
    /**
     * Shared by every click listener and read at tap time rather than bind time, so plan JSON or
     * counter values stored after a card was bound are still seen.
     */
    SharedPreferences sharedPreferences;

    /**
     * The context is used to inflate rows, resolve strings, colors and drawables, drive Glide and
     * start the exercise activity, so it must stay valid as long as the adapter is attached. The
     * preferences file is opened once here under the name "prefs.xml", with the ".xml" as part of
     * the name, in MODE_PRIVATE.
     */
    public WorkoutHomeAdapter(Context mContext) {
        this.mContext = mContext;
        sharedPreferences = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public WorkoutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(mContext).inflate(R.layout.workout_home, parent, false);
        return new WorkoutViewHolder((view));
    }

    /**
     * Works in two independent steps: first the visuals for the position, then a click listener,
     * so a failure while styling the card still leaves it clickable.
     */
    @Override
    public void onBindViewHolder(@NonNull WorkoutViewHolder holder, int position) {

        // Wraps only the visual setup; a missing resource or a Glide error is printed and the
        // method goes on to set the listener below.
        try {

            // Walking card, using the "one" text and description colors and the walking_home icon.
            if (position == 0) {
                holder.workoutNameText.setText(mContext.getString(R.string.walking_text));
                holder.workoutDesc.setText(mContext.getString(R.string.walking_desc_text));
                holder.workoutNameText.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.workout_text_one, null));
                holder.workoutDesc.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.workout_desc_one, null));

                // Glide receives an already-resolved Drawable rather than a resource id, and shows
                // tile_default until the image is set into the card's icon view.
                Glide.with(mContext)
                        .load(
                                ResourcesCompat.getDrawable(mContext.getResources(),
                                        R.drawable.walking_home,
                                        null))
                        .placeholder(
                                ResourcesCompat.getDrawable(mContext.getResources(),
                                        R.drawable.tile_default,
                                        null))
                        .into(holder.icon_image_view);
            } else if (position == 5) {
                holder.workoutNameText.setText(mContext.getString(R.string.jogging_text));
                holder.workoutDesc.setText(mContext.getString(R.string.jogging_desc_text));
                holder.workoutNameText.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.workout_text_one, null));
                holder.workoutDesc.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.workout_desc_one, null));

                Glide.with(mContext)
                        .load(
                                ResourcesCompat.getDrawable(mContext.getResources(),
                                        R.drawable.jogging_workout,
                                        null))
                        .placeholder(
                                ResourcesCompat.getDrawable(mContext.getResources(),
                                        R.drawable.tile_default,
                                        null))
                        .into(holder.icon_image_view);
            } else if (position == 1) {
                // Running card, using the "two" color pair and the running_home icon.
                holder.workoutNameText.setText(mContext.getString(R.string.running_text));
                holder.workoutDesc.setText(mContext.getString(R.string.running_desc_text));
                holder.workoutNameText.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.workout_text_two, null));
                holder.workoutDesc.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.workout_desc_two, null));

                Glide.with(mContext)
                        .load(
                                ResourcesCompat.getDrawable(mContext.getResources(),
                                        R.drawable.running_home,
                                        null))
                        .placeholder(
                                ResourcesCompat.getDrawable(mContext.getResources(),
                                        R.drawable.tile_default,
                                        null))
                        .into(holder.icon_image_view);
            } else if (position == 2) {
                // Cycling card, using the "three" color pair and the cycling_home icon.
                holder.workoutNameText.setText(mContext.getString(R.string.cycling_text));
                holder.workoutDesc.setText(mContext.getString(R.string.cycling_desc_text));
                holder.workoutNameText.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.workout_text_three, null));
                holder.workoutDesc.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.workout_desc_three, null));

                Glide.with(mContext)
                        .load(
                                ResourcesCompat.getDrawable(mContext.getResources(),
                                        R.drawable.cycling_home,
                                        null))
                        .placeholder(
                                ResourcesCompat.getDrawable(mContext.getResources(),
                                        R.drawable.tile_default,
                                        null))
                        .into(holder.icon_image_view);
            }

        } catch (Exception exception) {
            // Styling errors are only printed; the card keeps whatever text and image the recycled
            // view last had.
            exception.printStackTrace();
        }


        // A new listener is set on every bind, replacing the one from any earlier binding of this
        // recycled card, so the captured position always matches the card's current contents.
        holder.workoutHomeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Log.d("clickedworkout","top");

                    // The "" default makes a missing key and a stored empty string behave the
                    // same: the tap returns before any parsing.
                    if (sharedPreferences.getString("homeWorkoutsjsonval","").equals("")) {
                        return;
                    }
                    Log.d("clickedworkout","not empty");

                    // The JSON is parsed again on every tap; malformed text throws here and is
                    // handled by the outer catch, which logs the message and opens nothing.
                    JSONObject jsonObject = new JSONObject(sharedPreferences.getString("homeWorkoutsjsonval",""));

                    // Walking branch; the expected shape is an object with a "walking" key holding
                    // "plans", an array of plans, each with "name" and "days", each day holding
                    // "loop", "image" and "exercises".
                    if (position == 0) {
                        JSONObject jsonObject1 = null;
                        JSONArray jsonArray = null;
                        // A missing kind key or a missing "plans" array ends the tap silently with
                        // return, not with an error.
                        if (jsonObject.has("walking")) {
                            jsonObject1 = jsonObject.getJSONObject("walking");
                            Log.d("clickedworkout","walking json: " + jsonObject1);
                            if (jsonObject1.has("plans")) {
                                jsonArray = jsonObject1.getJSONArray("plans");

                            } else {
                                return;
                            }
                        } else {
                            return;
                        }

                        // Only the first plan is opened
                        for (int i = 0; i < Math.min(jsonArray.length(), 1); i++) {
                            // Per-plan guard: any failure while building the screen, such as an
                            // empty days array making the modulo below divide by zero, is printed
                            // and no activity starts.
                            try {
                                ArrayList<Exercise> exercises = new ArrayList<>();

                                // A plan without "name" is sent on as an empty pack_name instead
                                // of failing.
                                String name = "";
                                if (jsonArray.getJSONObject(i).has("name")) {
                                    name = jsonArray.getJSONObject(i).getString("name");
                                }

                                // Sum of the durations of every exercise that has one, passed on
                                // as totalDurationVal; it is a long, so the total cannot overflow
                                // for realistic plan sizes.
                                long totalDurationVal = 0;

                                JSONArray days = null;
                                if (jsonArray.getJSONObject(i).has("days")) {
                                    days = jsonArray.getJSONObject(i).getJSONArray("days");
                                } else {
                                    // Because the loop above visits only index 0, continuing here
                                    // means no screen opens for a plan without "days".
                                    continue;
                                }
                                // The stored day counter cycles through the plan's days
                                int dayCount = sharedPreferences.getInt("homeWorkoutDayCount", 0);
                                // For example, a stored counter of 7 with 3 days gives 7 % 3 = 1,
                                // so the second day is opened; a counter of 3 wraps back to day 0.
                                dayCount = dayCount % days.length();
                                // Defaults to 0 when the day has no "loop"; the own try means a
                                // non-numeric value is printed and still leaves 0 rather than
                                // aborting the plan.
                                int loop = 0;
                                try {
                                    if (days.getJSONObject(dayCount).has("loop")) {
                                        loop = days.getJSONObject(dayCount).getInt("loop");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                JSONArray exercisesJson = null;
                                if (days.getJSONObject(dayCount).has("exercises")) {
                                    exercisesJson = days.getJSONObject(dayCount).getJSONArray("exercises");
                                } else {
                                    // A day without "exercises" also ends with no screen, for the
                                    // same reason as the missing "days" case.
                                    continue;
                                }
                                // Each exercise is parsed in its own try, so a malformed entry is
                                // dropped while the remaining exercises are still added in order.
                                for (int j = 0; j < exercisesJson.length(); j++) {
                                    try {
                                        // Text fields default to "" when absent, so an exercise
                                        // with only a title still produces a valid Exercise.
                                        String title = "";
                                        if (exercisesJson.getJSONObject(j).has("title")) {
                                            title = exercisesJson.getJSONObject(j).getString("title");
                                        }

                                        String desc = "";
                                        if (exercisesJson.getJSONObject(j).has("desc")) {
                                            desc = exercisesJson.getJSONObject(j).getString("desc");
                                        }

                                        String id = "";
                                        if (exercisesJson.getJSONObject(j).has("_id")) {
                                            id = exercisesJson.getJSONObject(j).getString("_id");
                                        }

                                        String videoUrl = "";
                                        if (exercisesJson.getJSONObject(j).has("video")) {
                                            videoUrl = exercisesJson.getJSONObject(j).getString("video");
                                        }

                                        // If the first getLong throws, the per-exercise catch
                                        // drops the whole exercise. Otherwise the value is added
                                        // to the total, so durations 30, 45 and a missing one give
                                        // a total of 75, and the third exercise is kept with 0.
                                        long duration = 0;
                                        if (exercisesJson.getJSONObject(j).has("duration")) {
                                            duration = exercisesJson.getJSONObject(j).getLong("duration");
                                            try {
                                                totalDurationVal = totalDurationVal + exercisesJson.getJSONObject(j).getLong("duration");
                                            } catch (JSONException ex) {
                                                ex.printStackTrace();
                                            }
                                        }

                                        // Per-exercise repeat count, separate from the day-level
                                        // loop sent as an extra; it defaults to 0.
                                        int loopEx = 0;
                                        if (exercisesJson.getJSONObject(j).has("loop")) {
                                            loopEx = exercisesJson.getJSONObject(j).getInt("loop");
                                        }
                                        // The fourth and last constructor arguments are fixed at
                                        // false and 0 for every exercise built here.
                                        exercises.add(new Exercise(title, duration, videoUrl, false, desc, loopEx, id, 0));

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                // The exercise list travels as a single string made by
                                // Exercise.Companion.toExerciseArrayString, so the receiving
                                // activity has to decode it with the matching format.
                                Intent intent = new Intent(mContext, ExerciseListActivity.class);
                                intent.putExtra("exercises", Exercise.Companion.toExerciseArrayString(exercises));
                                intent.putExtra("loop", loop);

                                // The day's image URL goes to SharedPreferences under
                                // "workoutImage" instead of into the intent; apply writes
                                // asynchronously but updates the in-memory preferences before
                                // startActivity runs.
                                if (days.getJSONObject(dayCount).has("image")) {
                                    String url = days.getJSONObject(dayCount).getString("image");
                                    sharedPreferences.edit().putString("workoutImage", url).apply();
                                }

                                // The check uses the wrapped day index, so days 0 and 1 send
                                // "false" and day 2 or later sends "true". With 3 days and a
                                // counter of 5, 5 % 3 = 2 gives "true". The flag is sent as a
                                // string, not a boolean.
                                if (dayCount > 1) {
                                    intent.putExtra("itemPremium", "true");
                                } else {
                                    intent.putExtra("itemPremium", "false");
                                }
                                intent.putExtra("totalDurationVal", totalDurationVal);
                                intent.putExtra("pack_name", name);
                                // The mode is the same localized string shown as this card's
                                // title, so it follows the device language rather than the JSON
                                // key.
                                intent.putExtra("exercise_mode", mContext.getString(R.string.walking_text));

                                mContext.startActivity(intent);

                            } catch (Exception ex) {
                                // Failures anywhere in building this plan's screen end here, after
                                // which the single-iteration loop exits and the tap has no visible
                                // effect.
                                ex.printStackTrace();
                            }
                        }

                    } else if (position == 5) {
                        JSONObject jsonObject1 = null;
                        JSONArray jsonArray = null;
                        if (jsonObject.has("jogging")) {
                            jsonObject1 = jsonObject.getJSONObject("jogging");
                            Log.d("clickedworkout","walking json: " + jsonObject1);

                            if (jsonObject1.has("plans")) {
                                jsonArray = jsonObject1.getJSONArray("plans");

                            } else {
                                return;
                            }
                        } else {
                            return;
                        }

                        for (int i = 0; i < Math.min(jsonArray.length(), 1); i++) {
                            try {
                                ArrayList<Exercise> exercises = new ArrayList<>();

                                String name = "";
                                if (jsonArray.getJSONObject(i).has("name")) {
                                    name = jsonArray.getJSONObject(i).getString("name");
                                }

                                long totalDurationVal = 0;

                                JSONArray days = null;
                                if (jsonArray.getJSONObject(i).has("days")) {
                                    days = jsonArray.getJSONObject(i).getJSONArray("days");
                                } else {
                                    continue;
                                }
                                int dayCount = sharedPreferences.getInt("homeWorkoutDayCount", 0);
                                dayCount = dayCount % days.length();
                                int loop = 0;
                                try {
                                    if (days.getJSONObject(dayCount).has("loop")) {
                                        loop = days.getJSONObject(dayCount).getInt("loop");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                JSONArray exercisesJson = null;
                                if (days.getJSONObject(dayCount).has("exercises")) {
                                    exercisesJson = days.getJSONObject(dayCount).getJSONArray("exercises");
                                } else {
                                    continue;
                                }
                                for (int j = 0; j < exercisesJson.length(); j++) {
                                    try {
                                        String title = "";
                                        if (exercisesJson.getJSONObject(j).has("title")) {
                                            title = exercisesJson.getJSONObject(j).getString("title");
                                        }

                                        String desc = "";
                                        if (exercisesJson.getJSONObject(j).has("desc")) {
                                            desc = exercisesJson.getJSONObject(j).getString("desc");
                                        }

                                        String id = "";
                                        if (exercisesJson.getJSONObject(j).has("_id")) {
                                            id = exercisesJson.getJSONObject(j).getString("_id");
                                        }

                                        String videoUrl = "";
                                        if (exercisesJson.getJSONObject(j).has("video")) {
                                            videoUrl = exercisesJson.getJSONObject(j).getString("video");
                                        }

                                        long duration = 0;
                                        if (exercisesJson.getJSONObject(j).has("duration")) {
                                            duration = exercisesJson.getJSONObject(j).getLong("duration");
                                            try {
                                                totalDurationVal = totalDurationVal + exercisesJson.getJSONObject(j).getLong("duration");
                                            } catch (JSONException ex) {
                                                ex.printStackTrace();
                                            }
                                        }

                                        int loopEx = 0;
                                        if (exercisesJson.getJSONObject(j).has("loop")) {
                                            loopEx = exercisesJson.getJSONObject(j).getInt("loop");
                                        }
                                        exercises.add(new Exercise(title, duration, videoUrl, false, desc, loopEx, id, 0));

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                Intent intent = new Intent(mContext, ExerciseListActivity.class);
                                intent.putExtra("exercises", Exercise.Companion.toExerciseArrayString(exercises));
                                intent.putExtra("loop", loop);

                                if (days.getJSONObject(dayCount).has("image")) {
                                    String url = days.getJSONObject(dayCount).getString("image");
                                    sharedPreferences.edit().putString("workoutImage", url).apply();
                                }

                                if (dayCount > 1) {
                                    intent.putExtra("itemPremium", "true");
                                } else {
                                    intent.putExtra("itemPremium", "false");
                                }
                                intent.putExtra("totalDurationVal", totalDurationVal);
                                intent.putExtra("pack_name", name);
                                intent.putExtra("exercise_mode", mContext.getString(R.string.jogging_text));

                                mContext.startActivity(intent);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else if (position == 1) {
                        // Running card: the same steps as the walking branch, reading the
                        // "running" key and sending running_text as exercise_mode.
                        JSONObject jsonObject1 = null;
                        JSONArray jsonArray = null;
                        if (jsonObject.has("running")) {
                            jsonObject1 = jsonObject.getJSONObject("running");
                            Log.d("clickedworkout","walking json: " + jsonObject1);

                            if (jsonObject1.has("plans")) {
                                jsonArray = jsonObject1.getJSONArray("plans");

                            } else {
                                return;
                            }
                        } else {
                            return;
                        }

                        for (int i = 0; i < Math.min(jsonArray.length(), 1); i++) {
                            try {
                                ArrayList<Exercise> exercises = new ArrayList<>();

                                String name = "";
                                if (jsonArray.getJSONObject(i).has("name")) {
                                    name = jsonArray.getJSONObject(i).getString("name");
                                }

                                long totalDurationVal = 0;

                                JSONArray days = null;
                                if (jsonArray.getJSONObject(i).has("days")) {
                                    days = jsonArray.getJSONObject(i).getJSONArray("days");
                                } else {
                                    continue;
                                }
                                // The same "homeWorkoutDayCount" value is used for every kind, so
                                // one stored counter picks the day for walking, running and
                                // cycling alike, each wrapped by its own plan's day count.
                                int dayCount = sharedPreferences.getInt("homeWorkoutDayCount", 0);
                                dayCount = dayCount % days.length();
                                int loop = 0;
                                try {
                                    if (days.getJSONObject(dayCount).has("loop")) {
                                        loop = days.getJSONObject(dayCount).getInt("loop");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                JSONArray exercisesJson = null;
                                if (days.getJSONObject(dayCount).has("exercises")) {
                                    exercisesJson = days.getJSONObject(dayCount).getJSONArray("exercises");
                                } else {
                                    continue;
                                }
                                for (int j = 0; j < exercisesJson.length(); j++) {
                                    try {
                                        String title = "";
                                        if (exercisesJson.getJSONObject(j).has("title")) {
                                            title = exercisesJson.getJSONObject(j).getString("title");
                                        }

                                        String desc = "";
                                        if (exercisesJson.getJSONObject(j).has("desc")) {
                                            desc = exercisesJson.getJSONObject(j).getString("desc");
                                        }

                                        String id = "";
                                        if (exercisesJson.getJSONObject(j).has("_id")) {
                                            id = exercisesJson.getJSONObject(j).getString("_id");
                                        }

                                        String videoUrl = "";
                                        if (exercisesJson.getJSONObject(j).has("video")) {
                                            videoUrl = exercisesJson.getJSONObject(j).getString("video");
                                        }

                                        long duration = 0;
                                        if (exercisesJson.getJSONObject(j).has("duration")) {
                                            duration = exercisesJson.getJSONObject(j).getLong("duration");
                                            try {
                                                totalDurationVal = totalDurationVal + exercisesJson.getJSONObject(j).getLong("duration");
                                            } catch (JSONException ex) {
                                                ex.printStackTrace();
                                            }
                                        }

                                        int loopEx = 0;
                                        if (exercisesJson.getJSONObject(j).has("loop")) {
                                            loopEx = exercisesJson.getJSONObject(j).getInt("loop");
                                        }
                                        exercises.add(new Exercise(title, duration, videoUrl, false, desc, loopEx, id, 0));

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                Intent intent = new Intent(mContext, ExerciseListActivity.class);
                                intent.putExtra("exercises", Exercise.Companion.toExerciseArrayString(exercises));
                                intent.putExtra("loop", loop);

                                if (days.getJSONObject(dayCount).has("image")) {
                                    String url = days.getJSONObject(dayCount).getString("image");
                                    sharedPreferences.edit().putString("workoutImage", url).apply();
                                }

                                // The premium rule is the same as for walking: the third day
                                // onward of the wrapped index is sent as "true".
                                if (dayCount > 1) {
                                    intent.putExtra("itemPremium", "true");
                                } else {
                                    intent.putExtra("itemPremium", "false");
                                }
                                intent.putExtra("totalDurationVal", totalDurationVal);
                                intent.putExtra("pack_name", name);
                                // Running mode string, matching the title set for position 1 in
                                // the binding chain.
                                intent.putExtra("exercise_mode", mContext.getString(R.string.running_text));

                                mContext.startActivity(intent);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else if (position == 2) {
                        // Cycling card: the same steps again, reading the "cycling" key and
                        // sending cycling_text as exercise_mode.
                        JSONObject jsonObject1 = null;
                        JSONArray jsonArray = null;
                        if (jsonObject.has("cycling")) {
                            jsonObject1 = jsonObject.getJSONObject("cycling");
                            Log.d("clickedworkout","walking json: " + jsonObject1);

                            if (jsonObject1.has("plans")) {
                                jsonArray = jsonObject1.getJSONArray("plans");

                            } else {
                                return;
                            }
                        } else {
                            return;
                        }

                        for (int i = 0; i < Math.min(jsonArray.length(), 1); i++) {
                            try {
                                ArrayList<Exercise> exercises = new ArrayList<>();

                                String name = "";
                                if (jsonArray.getJSONObject(i).has("name")) {
                                    name = jsonArray.getJSONObject(i).getString("name");
                                }

                                long totalDurationVal = 0;

                                JSONArray days = null;
                                if (jsonArray.getJSONObject(i).has("days")) {
                                    days = jsonArray.getJSONObject(i).getJSONArray("days");
                                } else {
                                    continue;
                                }
                                // With a cycling plan of 4 days and a stored counter of 9, 9 % 4 =
                                // 1 opens the second day, marked non-premium.
                                int dayCount = sharedPreferences.getInt("homeWorkoutDayCount", 0);
                                dayCount = dayCount % days.length();
                                int loop = 0;
                                try {
                                    if (days.getJSONObject(dayCount).has("loop")) {
                                        loop = days.getJSONObject(dayCount).getInt("loop");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                JSONArray exercisesJson = null;
                                if (days.getJSONObject(dayCount).has("exercises")) {
                                    exercisesJson = days.getJSONObject(dayCount).getJSONArray("exercises");
                                } else {
                                    continue;
                                }
                                for (int j = 0; j < exercisesJson.length(); j++) {
                                    try {
                                        String title = "";
                                        if (exercisesJson.getJSONObject(j).has("title")) {
                                            title = exercisesJson.getJSONObject(j).getString("title");
                                        }

                                        String desc = "";
                                        if (exercisesJson.getJSONObject(j).has("desc")) {
                                            desc = exercisesJson.getJSONObject(j).getString("desc");
                                        }

                                        String id = "";
                                        if (exercisesJson.getJSONObject(j).has("_id")) {
                                            id = exercisesJson.getJSONObject(j).getString("_id");
                                        }

                                        String videoUrl = "";
                                        if (exercisesJson.getJSONObject(j).has("video")) {
                                            videoUrl = exercisesJson.getJSONObject(j).getString("video");
                                        }

                                        long duration = 0;
                                        if (exercisesJson.getJSONObject(j).has("duration")) {
                                            duration = exercisesJson.getJSONObject(j).getLong("duration");
                                            try {
                                                totalDurationVal = totalDurationVal + exercisesJson.getJSONObject(j).getLong("duration");
                                            } catch (JSONException ex) {
                                                ex.printStackTrace();
                                            }
                                        }

                                        int loopEx = 0;
                                        if (exercisesJson.getJSONObject(j).has("loop")) {
                                            loopEx = exercisesJson.getJSONObject(j).getInt("loop");
                                        }
                                        exercises.add(new Exercise(title, duration, videoUrl, false, desc, loopEx, id, 0));

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                Intent intent = new Intent(mContext, ExerciseListActivity.class);
                                intent.putExtra("exercises", Exercise.Companion.toExerciseArrayString(exercises));
                                intent.putExtra("loop", loop);

                                if (days.getJSONObject(dayCount).has("image")) {
                                    String url = days.getJSONObject(dayCount).getString("image");
                                    sharedPreferences.edit().putString("workoutImage", url).apply();
                                }

                                if (dayCount > 1) {
                                    intent.putExtra("itemPremium", "true");
                                } else {
                                    intent.putExtra("itemPremium", "false");
                                }
                                intent.putExtra("totalDurationVal", totalDurationVal);
                                intent.putExtra("pack_name", name);
                                // Cycling mode string, matching the title set for position 2 in
                                // the binding chain.
                                intent.putExtra("exercise_mode", mContext.getString(R.string.cycling_text));

                                mContext.startActivity(intent);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                } catch (Exception e) {
                    // Catches JSON errors from the top-level parse and from reading the kind and
                    // plans, logging them under the same "clickedworkout" tag as the progress
                    // messages.
                    Log.d("clickedworkout","error: " + e.getMessage());
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The count is fixed and not derived from the stored JSON, so all cards show even before any
     * plan is saved. A tap then simply returns at the empty-preference check.
     */
    @Override
    public int getItemCount() {
        // Only positions 0 through 2 are ever bound, which selects the walking, running and
        // cycling cases of both if-chains.
        return 3;
    }

    /**
     * Caches the four views of the workout_home layout by id, so findViewById runs once per
     * inflated row instead of on every bind. The card view receives the click listener, and the
     * other three receive the per-position text, colors and icon.
     */
    public static class WorkoutViewHolder extends RecyclerView.ViewHolder {

        public CardView workoutHomeCard;
        public ImageView icon_image_view;
        public TextView workoutNameText;
        public TextView workoutDesc;

        public WorkoutViewHolder(@NonNull View itemView) {
            super(itemView);
            workoutNameText = itemView.findViewById(R.id.workoutNameText);
            workoutDesc = itemView.findViewById(R.id.workoutDesc);
            workoutHomeCard = itemView.findViewById(R.id.workoutHomeCard);
            icon_image_view = itemView.findViewById(R.id.icon_image_view);
        }

    }

}
