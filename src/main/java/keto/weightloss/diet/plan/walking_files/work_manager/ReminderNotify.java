/*
 * Base for the WorkManager reminder workers. Each subclass fixes a title, a body text, an optional
 * intent extra and a notification id. doWork builds and posts one notification whose tap opens
 * SecondActivity. Errors are printed, and the work still reports success.
 */
package keto.weightloss.diet.plan.walking_files.work_manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

/**
 * A daily reminder in WmArticleNotify's pattern: posts its notification, whose tap opens the main
 * screen with the reminder's extra.
 */
abstract class ReminderNotify extends Worker {
    private final int title;
    private final int text;
    /**
     * Name of a boolean extra set to true on the tap intent; null adds none.
     */
    private final String extra;
    private final int notificationId;

    ReminderNotify(@NonNull Context context, @NonNull WorkerParameters params, int title, int text, String extra, int notificationId) {
        super(context, params);
        this.title = title;
        this.text = text;
        this.extra = extra;
        this.notificationId = notificationId;
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();
            Intent intent = new Intent(context, SecondActivity.class);
            if (extra != null) {
                intent.putExtra(extra, true);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // notificationId doubles as the request code, so reminders with different ids keep
            // separate pending intents, and FLAG_UPDATE_CURRENT refreshes the extras of a
            // reminder's own earlier one.
            PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android 8.0; creating one whose id already exists leaves it
            // as it is, so repeating this each run changes nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(
                        new NotificationChannel("16468", "Notification", NotificationManager.IMPORTANCE_HIGH));
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "16468")
                    .setSmallIcon(R.drawable.journal_notification)
                    .setContentTitle(context.getString(title))
                    .setContentText(context.getString(text))
                    .setColor(context.getResources().getColor(R.color.colorPrimary))
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_MAX);
            // Posting under the same id replaces that reminder's earlier notification rather than
            // stacking a second one.
            notificationManager.notify(notificationId, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success is returned even after a caught failure, so WorkManager does not retry a failed
        // post.
        return Result.success();
    }
}
