/*
 * Receives Firebase Cloud Messaging callbacks and can turn an image URL into a big-picture
 * notification that opens SecondActivity. getImage stores the URL in Config.imageUrl and asks
 * Picasso, on the main thread, to load it into the target field. The target's onBitmapLoaded then
 * calls sendNotification. onMessageReceived itself only delegates to the superclass, and
 * onNewToken only logs the new registration token.
 */
package keto.weightloss.diet.plan.walking_files;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Map;

import keto.weightloss.diet.plan.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("tokenval",token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }
    /**
     * Kept in a field because Picasso holds targets only weakly; a local target could be collected
     * before the image arrives, and no notification would follow.
     */
    Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            sendNotification(bitmap);
        }

        // A failed load posts nothing, so a bad image URL yields no notification at all.
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
    private void sendNotification(Bitmap image) {
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.bigPicture(image);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(getApplicationContext(), SecondActivity.class);
        Log.d("Tokenmessage", "uahfaiuhfuiaewhofiuawe");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // setVibrationPattern switches vibration on and the later enableVibration(false) switches
        // it off again, so the channel ends up with lights and no vibration. These settings apply
        // only when channel "101" is first created.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("101", "Notification", NotificationManager.IMPORTANCE_MAX);
            channel.setDescription("Game Notifications");
            channel.enableLights(true);
            channel.setVibrationPattern(new long[]{200});
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "101")
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle("")
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setContentIntent(pendingIntent)
                .setStyle(style)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX);
        // Id 1 is shared with the water reminders, so a picture notification and a reminder
        // replace each other.
        notificationManager.notify(1, notificationBuilder.build());
    }



    private void getImage(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // Without an "imageUrl" entry, Config.imageUrl keeps its earlier value and that URL is
        // loaded again.
        if (data.get("imageUrl") != null) {
            Config.imageUrl = data.get("imageUrl");
        }
        if (remoteMessage.getData() != null) {
            // Picasso's into() must be called on the main thread, and this service's messaging
            // callbacks run off it, so the load is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Picasso.get().load(Config.imageUrl).into(target);
                }
            });
        }
    }
}
