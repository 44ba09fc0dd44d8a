/*
 * A WorkManager job that picks one random article from a JSON array cached in shared preferences
 * and posts it as a notification opening SecondActivity's reader for that article. doWork parses
 * the array stored under articlejsonval and reads Title, description, id and the first img entry
 * of the chosen item. It calls sendNotification only when an id is present. sendNotification
 * builds the tap intent and channel, then either loads the image with Glide and posts a
 * big-picture notification from its callback, or posts a big-text notification at once. The
 * big-text path is taken when there is no image URL, when loading fails or when starting the load
 * throws. All paths post under notification id 1, replacing the other workers' notifications.
 */
package keto.weightloss.diet.plan.walking_files.work_manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Random;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

import org.json.JSONArray;

public class WmArticleNotify extends Worker {

    // Constructor
    public WmArticleNotify(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    // Called when WorkManager needs to run the task
    @NonNull
    @Override
    public Result doWork() {
        try {
            sharedPreferences = getApplicationContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
            // An empty string, which is also the default when the key is absent, means nothing is
            // posted.
            String articlejson = sharedPreferences.getString("articlejsonval", "");
            if(!articlejson.equals("")) {
                // The value must be a JSON array of objects. A malformed string or a non-object
                // element throws JSONException, which the last catch absorbs, so the job still
                // reports success.
                JSONArray jsonArray = new JSONArray(articlejson);
                Random random = new Random();
                // nextInt(length) picks an index from 0 to length-1. An empty array "[]" makes it
                // throw IllegalArgumentException, which ends the run silently with no
                // notification.
                int value = random.nextInt(jsonArray.length());
                String title = "";
                String subtext = "";
                String id = "";
                String imageUrl = "";
                // Missing keys leave the empty-string defaults, and getString turns non-string
                // values, such as a numeric id, into their text form.
                if (jsonArray.getJSONObject(value).has("Title")) {
                    title = jsonArray.getJSONObject(value).getString("Title");

                }

                if (jsonArray.getJSONObject(value).has("description")) {
                    subtext = jsonArray.getJSONObject(value).getString("description");
                }

                if (jsonArray.getJSONObject(value).has("id")) {
                    id = jsonArray.getJSONObject(value).getString("id");
                }

                // The image is optional, so a bad img value is caught here without dropping the
                // article. Only the first URL is used, so ["a.jpg","b.jpg"] gives "a.jpg".
                try {
                    if (jsonArray.getJSONObject(value).has("img")) {
                        JSONArray image = jsonArray.getJSONObject(value).getJSONArray("img");
                        if (image.length() > 0) {
                            imageUrl = image.getString(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The id is required because it forms the reader address; title and text may be
                // empty.
                if (id!=null && !id.equals("")) {

                    Log.d("articleNotify","image: " + imageUrl);
                    Log.d("articleNotify","title: " + title);
                    Log.d("articleNotify","subtext: " + subtext);
                    Log.d("articleNotify","id: " + id);

                    sendNotification(getApplicationContext(), title, subtext, id, imageUrl);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This returns as soon as the Glide request is started, so WorkManager treats the job as
        // done while the image may still be loading; the notification then comes from the Glide
        // callback.
        return Result.success();
    }

    SharedPreferences sharedPreferences;

    private void sendNotification(Context context, String title, String subtext, String id, String imageUrl) {
        try {

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Intent intent = new Intent(context, SecondActivity.class);
            intent.putExtra("readerfragment", true);
            // The article id becomes the id query parameter of the reader page address, and
            // readerfragment = true travels with it to SecondActivity.
            intent.putExtra("articlereader", "https://recipes.example/RIA/play/readingRoom.html?id=" + id);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent contentIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request code 100 with FLAG_UPDATE_CURRENT replaces the extras, including the
                // article address, of an already issued PendingIntent for SecondActivity.
                contentIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This id must match the one passed to the builder in each of the four posting
                // branches below.
                String channelId = "16468";
                NotificationChannel channel = null;
                channel = new NotificationChannel(
                        channelId,
                        "Notification",
                        NotificationManager.IMPORTANCE_HIGH);

                notificationManager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder notificationBuilder;

            // contentIntent is assigned twice, so it is not effectively final and the anonymous
            // target below cannot capture it; this single-assignment copy can. The manager is
            // copied the same way.
            PendingIntent finalPendingIntent = contentIntent;
            NotificationManager finalNotificationManager = notificationManager;
            try {
                // A null or empty URL skips Glide and goes straight to the text-only branch.
                if(!(imageUrl == null) && !imageUrl.equals("")) {

                    // Glide loads the bitmap in the background and then calls onResourceReady or
                    // onLoadFailed, and the notification is posted from that callback.
                    Glide.with(getApplicationContext()).asBitmap()
                            .load(imageUrl)
                            .into(new CustomTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    try {
                                        Log.d("articleNotify","in image ");
                                        try {
                                            // Same content as the text branches, but the expanded
                                            // view shows the downloaded bitmap in place of the
                                            // full description.
                                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "16468")
                                                    .setSmallIcon(R.drawable.journal_notification)
                                                    .setContentTitle(title)
                                                    .setColor(context.getResources().getColor(R.color.colorPrimary))
                                                    .setContentText(subtext)
                                                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource))
                                                    .setAutoCancel(true)
                                                    .setSound(defaultSoundUri)
                                                    .setContentIntent(finalPendingIntent)
                                                    .setWhen(System.currentTimeMillis())
                                                    .setPriority(NotificationCompat.PRIORITY_MAX);
                                            finalNotificationManager.notify(1 /* ID of notification */, notificationBuilder.build());

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    try {
                                        Log.d("articleNotify","no image ");

                                        // Falls back to the big-text layout so the full
                                        // description is still readable when the notification is
                                        // expanded.
                                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "16468")
                                                .setSmallIcon(R.drawable.journal_notification)
                                                .setContentTitle(title)
                                                .setColor(context.getResources().getColor(R.color.colorPrimary))
                                                .setContentText(subtext)
                                                .setStyle(new NotificationCompat.BigTextStyle().bigText(subtext))
                                                .setAutoCancel(true)
                                                .setSound(defaultSoundUri)
                                                .setContentIntent(finalPendingIntent)
                                                .setWhen(System.currentTimeMillis())
                                                .setPriority(NotificationCompat.PRIORITY_MAX);
                                        finalNotificationManager.notify(1 /* ID of notification */, notificationBuilder.build());
                                    } catch (Exception e) {

                                        e.printStackTrace();

                                    }

                                    // called when the image could not be loaded
                                }

                                // CustomTarget requires this method; the bitmap is not kept
                                // anywhere in this class, so nothing has to be cleared.
                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                    // called when the image is no longer needed
                                }
                            });
                }  else {
                    Log.d("articleNotify","else image ");

                    try {
                        // BigTextStyle lets the whole description show when expanded, since the
                        // collapsed line is cut short.
                        notificationBuilder = new NotificationCompat.Builder(context, "16468")
                                .setSmallIcon(R.drawable.journal_notification)
                                .setContentTitle(title)
                                .setColor(getApplicationContext().getResources().getColor(R.color.colorPrimary))
                                .setContentText(subtext)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(subtext))
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setContentIntent(contentIntent)
                                .setWhen(System.currentTimeMillis())
                                .setPriority(NotificationCompat.PRIORITY_MAX);
                        notificationManager.notify(1 /* ID of notification */, notificationBuilder.build());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Reached when something in the block above throws before any callback runs, such
                // as starting the Glide request. A text-only notification is posted so the article
                // is still announced.
                try {
                    Log.d("articleNotify","catch image ");

                    notificationBuilder = new NotificationCompat.Builder(context, "16468")
                            .setSmallIcon(R.drawable.journal_notification)
                            .setContentTitle(title)
                            .setColor(getApplicationContext().getResources().getColor(R.color.colorPrimary))
                            .setContentText(subtext)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(subtext))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(contentIntent)
                            .setWhen(System.currentTimeMillis())
                            .setPriority(NotificationCompat.PRIORITY_MAX);
                    notificationManager.notify(1 /* ID of notification */, notificationBuilder.build());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
