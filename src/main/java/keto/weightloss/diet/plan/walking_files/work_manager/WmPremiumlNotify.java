/*
 * Premium reminder worker: notification id 4, and a tap opens the main screen with
 * fromEnterPremiumHome set to true.
 */
package keto.weightloss.diet.plan.walking_files.work_manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import keto.weightloss.diet.plan.R;

public class WmPremiumlNotify extends ReminderNotify {

    public WmPremiumlNotify(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params, R.string.premium_reminder_title, R.string.premium_reminder_text, "fromEnterPremiumHome", 4);
    }
}
