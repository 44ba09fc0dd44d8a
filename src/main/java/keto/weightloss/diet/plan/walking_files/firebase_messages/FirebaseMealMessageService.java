/*
 * Receives push messages and turns each one that has a non-empty data map into a notification that
 * opens SecondActivity on an article reader URL built from the message's article_id.
 * sendNotification reads title, subtext, article_id and article_img from the data map and creates
 * the high-importance channel on Android O and later. It then posts at once with expanded text or,
 * when an image URL is present, after Glide loads the bitmap, falling back to text style if the
 * load fails. Every path posts under notification id 1, so a newer message replaces the one
 * currently shown.
 */
package keto.weightloss.diet.plan.walking_files.firebase_messages;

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
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

public class FirebaseMealMessageService extends FirebaseMessagingService {

    Bitmap bitmap = null;

    @Override
    public void onNewToken(@NonNull String token) {
        // The token is only logged and handed to the superclass; nothing here stores it.
        Log.d("faiuhfawe", "from service , token: " + token);
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {

        // Messages whose data map is empty are only logged and produce no notification.
        if (remoteMessage.getData().size() > 0) {
            Log.d("faiuhfawe", "message received : " + remoteMessage.getData());
            sendNotification(getApplicationContext(), remoteMessage);
        } else {
            Log.d("faiuhfawe", "no message received");
        }
    }


    private void sendNotification(final Context context, RemoteMessage remoteMessage) {


        String actionTitle = "", actionDescription = "";
        // The same id names the created channel and every builder; on Android O and later a
        // notification posted to a channel that does not exist is not shown, so channel creation
        // must come before notify.
        String channelId = "16468";

        try {
            // Map.get returns null for a missing key rather than throwing, so a missing title
            // leaves actionTitle null; the catch covers only thrown exceptions.
            actionTitle = remoteMessage.getData().get("title");
        } catch (Exception e) {
            e.printStackTrace();
            actionTitle = "";
        }

        try {

            try   {
                actionDescription = remoteMessage.getData().get("subtext");
            } catch (Exception e) {
                e.printStackTrace();
                actionDescription = "";
            }

            String article_id = "";
            try{
                // A missing key yields null, which string concatenation below writes into the URL
                // as the text "null".
                article_id = remoteMessage.getData().get("article_id");
            }catch (Exception e){
                e.printStackTrace();
                article_id = "";
            }

            String article_img = "";
            try {
                article_img = remoteMessage.getData().get("article_img");
            }catch (Exception e){
                e.printStackTrace();
                article_img = "";
            }

            // The device's default notification sound, used by every builder below.
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // The article id is appended as the id query parameter, and the URL travels to
            // SecondActivity in the "articlereader" extra.
            String articleUrl="https://articles.example/RIA/play/readingRoom.html?id="+article_id;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(context, SecondActivity.class);
            intent.putExtra("readerfragment", true);
            intent.putExtra("articlereader", articleUrl);
            // If SecondActivity is already in the task, CLEAR_TOP removes the activities above it,
            // and SINGLE_TOP delivers the intent to that instance instead of creating another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and
            // overwrites its extras, so it always carries the latest article URL; FLAG_IMMUTABLE
            // gives the mutability flag that recent Android versions require.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Creating a channel whose id already exists does not change its importance, so
            // repeating this for each message is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, "Notification", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }

            // A null article_img fails the check below and goes to the text-only branch.
            try {
                // With an image the notification is posted once Glide has loaded it
                if (article_img != null && !article_img.equals("")){


                    // Anonymous classes may capture only effectively final locals, and actionTitle
                    // and actionDescription are reassigned above, so final copies are made here.
                    final String finalActionTitle = actionTitle;
                    final String finalActionDescription = actionDescription;
                    final PendingIntent finalPendingIntent = pendingIntent;
                    // The load is asynchronous: sendNotification returns before either callback
                    // runs, and the notification is posted from the callback.
                    Glide.with(getApplicationContext()).asBitmap().load(article_img).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            try {

                                // BigPictureStyle shows the loaded bitmap when expanded.
                                // PRIORITY_MAX drives heads-up display before Android O; on later
                                // versions the channel importance decides.
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                                        .setSmallIcon(R.drawable.journal_notification)
                                        .setContentTitle(finalActionTitle)
                                        .setColor(getResources().getColor(R.color.colorPrimary))
                                        .setContentText(finalActionDescription)
                                        .setStyle(new NotificationCompat.BigPictureStyle()
                                                .bigPicture(resource))
                                        .setAutoCancel(true)
                                        .setSound(soundUri)
                                        .setContentIntent(finalPendingIntent)
                                        .setWhen(System.currentTimeMillis())
                                        .setPriority(Notification.PRIORITY_MAX);
                                notificationManager.notify(1, builder.build());

                            } catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            try {

                                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                                        .setSmallIcon(R.drawable.journal_notification)
                                        .setContentTitle(finalActionTitle)
                                        .setColor(getResources().getColor(R.color.colorPrimary))
                                        .setContentText(finalActionDescription)
                                        .setStyle(new NotificationCompat.BigTextStyle().bigText(finalActionDescription))
                                        .setAutoCancel(true)
                                        .setSound(soundUri)
                                        .setContentIntent(finalPendingIntent)
                                        .setWhen(System.currentTimeMillis())
                                        .setPriority(Notification.PRIORITY_MAX);
                                notificationManager.notify(1, builder.build());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Nothing is done when Glide clears the target, since the bitmap is only
                        // handed to the builder.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }


                    });

                } else{

                    // Without an image, the notification is posted at once with expandable text.
                    try {
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                                .setSmallIcon(R.drawable.journal_notification)
                                .setContentTitle(actionTitle)
                                .setColor(getResources().getColor(R.color.colorPrimary))
                                .setContentText(actionDescription)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(actionDescription))
                                .setAutoCancel(true)
                                .setSound(soundUri)
                                .setContentIntent(pendingIntent)
                                .setWhen(System.currentTimeMillis())
                                .setPriority(Notification.PRIORITY_MAX);
                        notificationManager.notify(1, builder.build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // If setting up the image branch throws, a plain text notification is still posted
                // before the error is logged.
                try{
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                            .setSmallIcon(R.drawable.journal_notification)
                            .setContentTitle(actionTitle)
                            .setColor(getResources().getColor(R.color.colorPrimary))
                            .setContentText(actionDescription)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(actionDescription))
                            .setAutoCancel(true)
                            .setSound(soundUri)
                            .setContentIntent(pendingIntent)
                            .setWhen(System.currentTimeMillis())
                            .setPriority(Notification.PRIORITY_MAX);
                    notificationManager.notify(1, builder.build());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                e.printStackTrace();
            }

        } catch (Exception e) {
            // Failures before any notify call, such as building the intent or the channel, are
            // logged, and no notification is posted.
            e.printStackTrace();
        }

    }

}
