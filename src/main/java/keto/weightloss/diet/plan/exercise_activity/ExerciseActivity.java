/*
 * Drives a timed workout from a JSON list in the launching Intent. onCreate parses the list, saves
 * the session to prefs, wires pause and skip, then shows the first step. Progress is a single
 * counter, step, over exercises.size() * loops positions: show() maps it back into the list with a
 * modulo, and next() advances it or ends the session. A one-second tick on the main-thread Handler
 * counts remaining down and reposts itself only while running. setRunning always removes any
 * pending tick first, so no two ticks overlap.
 */
package keto.weightloss.diet.plan.exercise_activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.Exercise;
import keto.weightloss.diet.plan.walking_files.newYouDiet.GlideSingleton;

/**
 * Runs a workout: each exercise for its duration (seconds), the whole list loop times. While it
 * runs, the session is kept in prefs.xml (exerciseService, exerciseListVal, totalDurationExe,
 * imageUrlVal, pack_name_Exe), from which SecondActivity resumes it; the end clears exerciseService.
 * exerciseStart false (a resumed session) waits for the play button.
 */
public class ExerciseActivity extends AppCompatActivity {
    ArrayList<Exercise> exercises;
    int loops;
    /**
     * A 0-based position over all loops. For example, 3 exercises with 2 loops run step 0 to 5,
     * and step 4 shows exercise 4 % 3 = 1.
     */
    int step = 0;
    /**
     * Seconds left in the current exercise; show() resets it for each step.
     */
    long remaining;
    boolean running;
    TextView titleText, descText, timeText, countText;
    Button pauseButton;
    SharedPreferences sharedPreferences;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The value is decremented before the check. A 3-second exercise shows 3, then 2 and
            // 1, and on the third tick reaches 0 and advances.
            if (--remaining <= 0) {
                next();
            } else {
                timeText.setText(time(remaining));
            }
            // When next() has ended the session, running is false and the tick stops. Otherwise it
            // reschedules itself one second later.
            if (running) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        titleText = findViewById(R.id.exerciseTitle);
        descText = findViewById(R.id.exerciseDesc);
        timeText = findViewById(R.id.exerciseTime);
        countText = findViewById(R.id.exerciseCount);
        pauseButton = findViewById(R.id.exercisePause);

        String exercisesJson = getIntent().getStringExtra("exercises");
        // The "exercises" extra must hold a JSON array of Exercise; the same text is saved below
        // as exerciseListVal.
        exercises = new Gson().fromJson(exercisesJson, new TypeToken<ArrayList<Exercise>>() {
        }.getType());
        // Clamped so that a missing, zero or negative "loop" extra still runs the list once;
        // ExerciseListActivity passes 0 when it has no loop value.
        loops = Math.max(1, getIntent().getIntExtra("loop", 1));
        String imageUrl = getIntent().getStringExtra("imageUrl");
        Glide.with(this).load(imageUrl).apply(GlideSingleton.getInstance().getOptions()).into((ImageView) findViewById(R.id.exerciseImage));

        sharedPreferences = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // The session is saved before the empty check, so even an empty list marks exerciseService
        // true until finishSession clears it a moment later.
        sharedPreferences.edit().putBoolean("exerciseService", true)
                .putString("exerciseListVal", exercisesJson)
                .putLong("totalDurationExe", getIntent().getLongExtra("totalDuration", 0))
                .putString("imageUrlVal", imageUrl)
                .putString("pack_name_Exe", getIntent().getStringExtra("pack_name")).apply();

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the timer. Resuming waits a full second before the next tick, because
                // setRunning drops the pending one.
                setRunning(!running);
            }
        });
        findViewById(R.id.exerciseNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping works whether the timer runs or not; at the last position it ends the
                // session.
                next();
            }
        });
        // An empty list would make the modulo in show() divide by zero, so the session ends at
        // once instead.
        if (exercises.isEmpty()) {
            finishSession();
            return;
        }
        show();
        // A resumed session passes false, so its step is shown paused until play is pressed.
        setRunning(getIntent().getBooleanExtra("exerciseStart", true));
    }

    void show() {
        Exercise exercise = exercises.get(step % exercises.size());
        // A duration below 1 is raised to 1 second, so every step lasts at least one tick.
        remaining = Math.max(1, exercise.getDuration());
        titleText.setText(exercise.getTitle());
        descText.setText(exercise.getDesc());
        timeText.setText(time(remaining));
        // The counter runs over all loops: step 3 of 3 exercises with 2 loops shows "4 / 6".
        countText.setText((step + 1) + " / " + (exercises.size() * loops));
    }

    void next() {
        // Pre-increment: with 6 positions, leaving step 5 makes it 6 and ends the session.
        if (++step >= exercises.size() * loops) {
            finishSession();
        } else {
            show();
        }
    }

    void setRunning(boolean run) {
        // Removing the pending tick first keeps at most one tick queued, even when the button is
        // pressed repeatedly.
        handler.removeCallbacks(tick);
        running = run;
        pauseButton.setText(getString(run ? R.string.exercise_pause : R.string.exercise_play));
        if (run) {
            handler.postDelayed(tick, 1000);
        }
    }

    void finishSession() {
        running = false;
        handler.removeCallbacks(tick);
        // Only exerciseService is cleared; the other session keys stay in prefs.
        sharedPreferences.edit().putBoolean("exerciseService", false).apply();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops ticks from touching views after destruction. exerciseService is left as it was, so
        // it stays true when the activity is destroyed mid-session.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    /** Seconds as m:ss. */
    public static String time(long seconds) {
        // For example, 125 seconds gives "2:05"; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
