/*
 * Workout reminder worker: notification id 3, and a tap opens the main screen with
 * fromWorkoutNotification set to true.
 */
package keto.weightloss.diet.plan.walking_files.work_manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import keto.weightloss.diet.plan.R;

public class WmWorkoutNotify extends ReminderNotify {

    public WmWorkoutNotify(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params, R.string.workout_reminder_title, R.string.workout_reminder_text, "fromWorkoutNotification", 3);
    }
}
