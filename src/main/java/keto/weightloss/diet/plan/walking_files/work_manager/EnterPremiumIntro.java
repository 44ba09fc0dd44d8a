/*
 * A WorkManager job that sets two preference flags and posts a one-time discount notification
 * whose percentage comes from two prices stored in shared preferences. doWork writes appOpenedtime
 * = 1 and alarmset = true, then calls sendingNotification. That method reads the stored intro and
 * monthly prices, derives a whole-number discount, puts it into the message, posts it on channel
 * 102 under notification id 1 and logs an analytics event. The sharedPreferences field must be
 * assigned in doWork before sendingNotification reads it. sendNotification posts a fixed 85%
 * message, but doWork calls only sendingNotification.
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
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.util.Locale;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.OneTimeNotification;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

public class EnterPremiumIntro extends Worker {

    // Constructor
    public EnterPremiumIntro(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    // Called when WorkManager needs to run the task
    @NonNull
    @Override
    public Result doWork() {
        try {
            sharedPreferences = getApplicationContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

            Log.d("enterintroPage", "notification finished");

            // Each flag uses its own editor and apply(), so both are visible in memory at once and
            // written to disk in the background.
            sharedPreferences.edit().putInt("appOpenedtime", 1).apply();
            sharedPreferences.edit().putBoolean("alarmset", true).apply();
            sendingNotification(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success is returned even when a step above threw, so the job is not retried.
        return Result.success();
    }

    SharedPreferences sharedPreferences;

    private void sendingNotification(Context context) {
        try {

            String title = context.getString(R.string.get_it_now);

            // Prices are stored as strings, and when a key is missing the defaults 37 and 100
            // apply. A stored value that is not a number makes parseDouble throw; the outer catch
            // swallows this, so no notification is posted.
            String introPrice = sharedPreferences.getString("actualIntroprice", "37");
            String monthPrice = sharedPreferences.getString("actualmonthprice", "100");

            double introPriceAct = 10;
            if (!(introPrice == null)) {
                introPriceAct = Double.parseDouble(introPrice);
            }

            double monthPriceAct = 100;
            if (!(monthPrice == null)) {
                monthPriceAct = Double.parseDouble(monthPrice);
            }
            // The intro price as a percentage of the monthly price, for example 37 and 100 give
            // 37.0.
            double discount = (introPriceAct / monthPriceAct) * 100;

            int discountValue = 10;
            try {
                // The discount is 100 minus the rounded percentage, so 37 and 100 give 63. A
                // monthly price of 0 with a positive intro price makes the ratio infinite;
                // Math.round then returns Long.MAX_VALUE, whose int cast is -1, so the result is
                // 101.
                discountValue = 100 - (int) Math.round(discount);


            } catch (Exception e) {
                e.printStackTrace();
            }

            // Forces the value into 1..99. A negative result is flipped, for example intro 150 and
            // month 100 give -50 and then 50. Exactly 0 (equal prices) and anything above 99, such
            // as 101 from a zero monthly price or 105 from intro -5 and month 100, fall back to
            // 84.
            if(discountValue <= 0) {
                discountValue = discountValue * -1;
                if(discountValue == 0) {
                    discountValue = 84;
                }
            } else if (discountValue > 99) {
                discountValue = 84;
            }



            String subText = "You've won 10% off on Keto premium. Get it now.";
            // DecimalFormat("00") pads to two digits, so 5 becomes "05" and 63 stays "63". replace
            // swaps every "10" in the template, and the template contains only the one in "10%".
            subText = subText.replace("10", new DecimalFormat("00").format(discountValue));

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Intent intent = new Intent(context, SecondActivity.class);
            intent.putExtra("fromEnterPremiumIntro", true);
            // Both extras travel with the tap intent. Request code 100 with FLAG_UPDATE_CURRENT
            // means a matching PendingIntent that was already issued gets these extras in place of
            // its own.
            intent.putExtra("fromOneTimeNotifiacation", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent contentIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This id must match the one given to the builder below, and it is not used by the
                // other workers in this package, so this offer has its own entry in the system
                // notification settings.
                String channelId = "102";
                NotificationChannel channel = null;
                channel = new NotificationChannel(
                        channelId,
                        "Notification",
                        NotificationManager.IMPORTANCE_HIGH);

                notificationManager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder notificationBuilder = null;

            notificationBuilder = new NotificationCompat.Builder(context, "102")
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentTitle("Claim one-time offer")
                    .setContentText(subText)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_MAX);
            // Id 1 is shared with the other workers here, so this replaces any of their
            // notifications still on screen.
            notificationManager.notify(1 /* ID of notification */, notificationBuilder.build());

            // Analytics has its own try, so a failure is only logged once the notification is
            // already posted. The logged message is the fixed template text, not the formatted
            // subText.
            try {
                Bundle params = new Bundle();
                params.putString("language", Locale.getDefault().getLanguage());
                params.putString("title", title);
                params.putString("message", "You've won 10% off on Keto premium. Get it now.");
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                firebaseAnalytics.logEvent("oneTimeOfferNotificationShown", params);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a fixed 85% offer that opens OneTimeNotification, with no extras on the tap intent. It
     * uses channel 16466, which NotEnterPremium also creates with the same name and importance.
     */
    private void sendNotification(Context context) {
        try {

            Log.d("enterLastPage", "notification top");

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Intent intent = new Intent(context, OneTimeNotification.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent contentIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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
                    .setContentTitle("Claim one-time offer")
                    .setContentText("You've won 85% off on Keto premium. Get it now.")
                    .setColor(Color.RED)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_MAX);
            // As in the other posts, id 1 replaces any notification from these workers still
            // showing.
            notificationManager.notify(1 /* ID of notification */, notificationBuilder.build());
            Log.d("enterLastPage", "notification endgame");

        } catch (Exception e) {
            Log.d("enterLastPage", "notification error: " + e.getMessage());

            e.printStackTrace();
        }

    }
}
