package keto.weightloss.diet.plan.walking_files.water_tracking;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.JobSchedulerService;

/**
 * The water log. The day's total (ml) is kept in prefs.xml under "todaysTotal" with its date
 * under "fCurrentDate" (dd/MM/yyyy), which the tracking dashboard reads; a new day starts again
 * from 0. The first visit starts the water reminder job (JobSchedulerService, job 109), which
 * then reschedules itself.
 */
public class WaterTracking extends AppCompatActivity {
    public static final int GLASS_ML = 250;
    static final int REMINDER_JOB_ID = 109;

    SharedPreferences sharedPreferences;
    TextView waterLevelText;
    ProgressBar waterProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_tracking);
        sharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE);
        waterLevelText = findViewById(R.id.waterLevelText);
        waterProgress = findViewById(R.id.waterProgress);
        findViewById(R.id.addWaterButton).setOnClickListener(v -> addWater(GLASS_ML));
        showTotal(todaysTotal());
        startReminder();
    }

    /** The stored total, reset to 0 in prefs when it belongs to an earlier day. */
    int todaysTotal() {
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
        if (!today.equals(sharedPreferences.getString("fCurrentDate", ""))) {
            sharedPreferences.edit().putInt("todaysTotal", 0).putString("fCurrentDate", today).apply();
        }
        return sharedPreferences.getInt("todaysTotal", 0);
    }

    void addWater(int ml) {
        int total = todaysTotal() + ml;
        sharedPreferences.edit().putInt("todaysTotal", total).apply();
        showTotal(total);
    }

    private void showTotal(int total) {
        waterProgress.setProgress(total);
        waterLevelText.setText(getString(R.string.water_track_text, new DecimalFormat("#,###,###").format(total)));
    }

    /** Schedules the first reminder when none is pending; the same job as the service's own. */
    private void startReminder() {
        try {
            JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            if (jobScheduler.getPendingJob(REMINDER_JOB_ID) == null) {
                jobScheduler.schedule(new JobInfo.Builder(REMINDER_JOB_ID, new ComponentName(this, JobSchedulerService.class))
                        .setMinimumLatency(5400000).setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE).setPersisted(true).build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
