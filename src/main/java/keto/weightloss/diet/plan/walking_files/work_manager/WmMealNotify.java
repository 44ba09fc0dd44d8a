/*
 * Meal reminder worker: notification id 2, and a tap sets fromMealNotification to true on the main
 * screen's intent.
 */
package keto.weightloss.diet.plan.walking_files.work_manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import keto.weightloss.diet.plan.R;

public class WmMealNotify extends ReminderNotify {

    public WmMealNotify(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params, R.string.meal_reminder_title, R.string.meal_reminder_text, "fromMealNotification", 2);
    }
}
