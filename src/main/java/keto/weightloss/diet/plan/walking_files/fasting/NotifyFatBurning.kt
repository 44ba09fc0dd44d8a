package keto.weightloss.diet.plan.walking_files.fasting

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import keto.weightloss.diet.plan.R

/**
 * The daily reminder that the eating window has closed and fat burning begins;
 * sendFastingNotification schedules it for the end of the plan's eating hours (tag "notifyMornings").
 */
class NotifyFatBurning(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        postFastingReminder(applicationContext, 1602, R.string.notify_fat_burning_title, R.string.notify_fat_burning_text)
        return Result.success()
    }
}
