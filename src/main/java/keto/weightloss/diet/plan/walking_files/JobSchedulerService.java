/*
 * Runs as a scheduled job that posts a water-drinking reminder and keeps reminders recurring by
 * queueing its own next run each time it starts. onCreate loads the shared preferences first.
 * onStartJob then calls scheduleNextReminder before anything else, so the chain continues even
 * outside reminder hours. Only after that does it check the hour and the user's reminder switch
 * before calling sendNotification. The preference flags "WaterNotification",
 * "WaterNotificationSilent", "everyNinetyMin" and "everyThreeHour" decide whether, how and how
 * often a reminder appears.
 */
package keto.weightloss.diet.plan.walking_files;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.water_tracking.WaterTracking;

public class JobSchedulerService extends JobService {

    /**
     * Points at the same "prefs.xml" file that LoadJson reads and writes, so reminder settings and
     * plan data share one preferences store.
     */
    SharedPreferences sharedPreferences ;

    @Override
    public boolean onStartJob(JobParameters params) {
        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        scheduleNextReminder();
        // HOUR_OF_DAY runs 0–23 and both ends are inclusive, so reminders may post from 07:00
        // through 20:59. A run at 21:10 only reschedules.
        if(hours >= 7 && hours <= 20  ){
            // Without braces this check covers only sendNotification, so the log line below runs
            // inside the window whether or not the switch is on. The switch counts as on when it
            // was never saved.
            if (sharedPreferences.getBoolean("WaterNotification",true))
            sendNotification(this);
            Log.d("thetimeis", "between " + hours);
        }else{
            Log.d("thetimeis", "not between");
        }
        Log.d("calendartime", "from the class " );
        // All the work is done above, so the job is finished when this returns.
        return false;

    }

    @Override
    public void onCreate(){
        // onCreate runs before onStartJob, and both sendNotification and scheduleNextReminder
        // read this field.
        sharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE);
        Log.d("calendartime","from the class oncreate");
        super.onCreate();
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d("calendartime", "from the class after job " + params.getJobId() );
        // Returning false tells the system not to retry a job stopped early; the next run was
        // already queued at the start of onStartJob.
        return false;
    }


    /**
     * Picks a title and a body independently, so any of the 4 × 4 = 16 pairings can appear, e.g.
     * titleIndex 2 with bodyIndex 0.
     */
    private void sendNotification(Context context) {
        Random myRandom = new Random();
        Random secondRandom = new Random();
        // nextInt(4) yields 0–3, which matches the four entries added to each list below; adding
        // or removing messages means changing this bound too.
        int titleIndex = myRandom.nextInt(4);
        int bodyIndex = secondRandom.nextInt(4);
        ArrayList<String> titleMessages = new ArrayList<>();
        ArrayList<String> bodyMessages = new ArrayList<>();
        titleMessages.add(0,"HYDRATION ALERT!\uD83D\uDEA8");
        titleMessages.add(1,"Ding-dong!\uD83D\uDD14");
        titleMessages.add(2,"Hit your hydration goal yet?\uD83D\uDCAA \uD83D\uDE00");
        titleMessages.add(3,"More fluids, more happiness.\uD83C\uDF3B");

        bodyMessages.add(0,"It's time to hydrate.\uD83D\uDCA7");
        bodyMessages.add(1,"You must be pretty thirsty now.\uD83D\uDE0B");
        bodyMessages.add(2,"Keep up your water intake.\uD83D\uDCA7");
        bodyMessages.add(3,"Get your juices flowing!\uD83D\uDCA6 \uD83D\uDE0F");

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(context, WaterTracking.class);
        // Tapping reuses an existing WaterTracking instance: activities above it are cleared and,
        // if it is already on top, it receives the intent instead of being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists from API 23. The fixed request code 100 with FLAG_UPDATE_CURRENT
        // makes every reminder reuse and refresh one PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(context, 100 ,intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The ids "104" and "105" must match the builders below; creating an existing channel
            // again leaves it unchanged. From Android 8 the channel's sound wins over the builder's,
            // so the silent variant has its own channel without sound.
            NotificationChannel channel = new NotificationChannel("104", "Notification", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            NotificationChannel silentChannel = new NotificationChannel("105", "Silent notification", NotificationManager.IMPORTANCE_HIGH);
            silentChannel.setSound(null, null);
            notificationManager.createNotificationChannel(silentChannel);
        }
        Notification notification;
        // The silent variant omits defaults and sound and posts on the silent channel; both variants
        // share the title, body and tap action.
        if (sharedPreferences.getBoolean("WaterNotificationSilent",false)){

             notification = new NotificationCompat.Builder(context, "105")
                    .setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook)
                    .setContentTitle(titleMessages.get(titleIndex))
                    .setContentText(bodyMessages.get(bodyIndex))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_MAX)
                     .build();
        }else{

             notification = new NotificationCompat.Builder(context, "104")
                    .setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook)
                    .setContentTitle(titleMessages.get(titleIndex))
                    .setContentText(bodyMessages.get(bodyIndex))
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSound(alarmSound)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_MAX)
                     .build();
        }
        // The fixed id 1 makes each new reminder replace the previous one if it is still showing.
        // MyFirebaseMessagingService also posts under id 1, so its notifications and these replace
        // each other.
        notificationManager.notify(1, notification);
    }

    private void scheduleNextReminder(){
        try{
            // Scheduling errors are logged and swallowed, so onStartJob still goes on to the
            // notification step.
            JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);
            ComponentName jobService = new ComponentName(this, JobSchedulerService.class);
            // Both branches use job id 109, and scheduling an id that is already pending replaces
            // that job, so if both flags are set the three-hour job scheduled second wins. If both
            // flags are off, no further run is queued and reminders stop until something else
            // schedules the job.
            if (sharedPreferences.getBoolean("everyNinetyMin",true)){
                // 5400000 ms = 90 × 60 × 1000; the job needs no network and is persisted across
                // reboots.
                JobInfo jobInfo = new JobInfo.Builder(109,jobService).setMinimumLatency(5400000 /*1hr30min*/).setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE).setPersisted(true).build();
                jobScheduler.schedule(jobInfo);
            }
            if (sharedPreferences.getBoolean("everyThreeHour",false)){
                // 10800000 ms = 180 × 60 × 1000, three hours. As in the 90-minute case this is
                // only a minimum delay; the system may run the job later.
                JobInfo jobInfo = new JobInfo.Builder(109,jobService).setMinimumLatency(10800000 /*3hr*/).setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE).setPersisted(true).build();
                jobScheduler.schedule(jobInfo);
            }
            Log.d("jobshedulevent", "when sending");

        }catch (Exception e){
            Log.d("jobshedulevent", "error : " + e.getMessage() );

            e.printStackTrace();
        }

    }
}
