/*
 * A WorkManager job that posts one fixed reminder to choose diet goals. Tapping it opens
 * MainActivity with the extra fromNotEnter set to true. doWork loads the preference file and calls
 * sendNotification, which builds the tap intent, creates channel 16466 on Android 8 and later and
 * posts under notification id 1. Exceptions at either level are only logged, and the job always
 * reports success.
 */
package keto.weightloss.diet.plan.walking_files.work_manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.MainActivity;

public class NotEnterPremium extends Worker {

    // Constructor
    public NotEnterPremium(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    // Called when WorkManager needs to run the task
    @NonNull
    @Override
    public Result doWork() {
        try {
            sharedPreferences = getApplicationContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

            Log.d("enterLastPage", "notification finished");

            sendNotification(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success even after a caught error means WorkManager will not run this job again to
        // retry.
        return Result.success();
    }

    SharedPreferences sharedPreferences;

    private void sendNotification(Context context) {
        try {

            Log.d("enterLastPage", "notification top");

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("fromNotEnter", true);
            // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity in the task and
            // delivers this intent to onNewIntent, finishing any activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent contentIntent = null;
            // FLAG_IMMUTABLE is only available from API 23. Request code 100 with
            // FLAG_UPDATE_CURRENT updates the extras of an already issued PendingIntent for the
            // same activity instead of creating another.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // EnterPremiumIntro.sendNotification creates this channel with the same name and
                // importance, so whichever runs second reuses the existing channel unchanged.
                String channelId = "16466";
                NotificationChannel channel = null;
                channel = new NotificationChannel(
                        channelId,
                        "Notification",
                        NotificationManager.IMPORTANCE_HIGH);

                notificationManager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder notificationBuilder = null;

            notificationBuilder = new NotificationCompat.Builder(context, "16466")
                    .setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook)
                    .setContentTitle("Select your goals")
                    .setContentText("Select your goals to create a personalised diet plan.")
                    .setColor(Color.RED)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_MAX);
            // Id 1 is shared by all workers in this package, so this replaces any of their
            // notifications still on screen.
            notificationManager.notify(1 /* ID of notification */, notificationBuilder.build());
            Log.d("enterLastPage", "notification endgame");

        } catch (Exception e) {
            Log.d("enterLastPage", "notification error: " + e.getMessage());

            e.printStackTrace();
        }

    }
}
