package keto.weightloss.diet.plan.walking_files.fasting

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import keto.weightloss.diet.plan.R

/**
 * The daily reminder that the fast is over and the eating window opens; sendEatingNotification
 * schedules it for the end of the plan's fasting hours (tag "notifyMorning").
 */
class Notify(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        postFastingReminder(applicationContext, 1601, R.string.notify_eating_title, R.string.notify_eating_text)
        return Result.success()
    }
}

/** Posts a fasting reminder that opens the fasting tracker. */
fun postFastingReminder(context: Context, id: Int, title: Int, text: Int) {
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        manager.createNotificationChannel(NotificationChannel("fasting", "Fasting", NotificationManager.IMPORTANCE_HIGH))
    }
    val intent = Intent(context, FastingActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    val open = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    val notification = NotificationCompat.Builder(context, "fasting")
        .setSmallIcon(R.drawable.ic_notification_fork)
        .setContentTitle(context.getString(title))
        .setContentText(context.getString(text))
        .setContentIntent(open)
        .setAutoCancel(true)
        .build()
    manager.notify(id, notification)
}
