/*
 * Journal reminder worker: it posts with notification id 5 and no extra, so a tap simply opens the
 * main screen.
 */
package keto.weightloss.diet.plan.walking_files.work_manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import keto.weightloss.diet.plan.R;

public class WmJournalNotify extends ReminderNotify {

    public WmJournalNotify(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params, R.string.journal_reminder_title, R.string.journal_reminder_text, null, 5);
    }
}
