/*
 * Shows today's step count from the Google Fit history client. onCreate draws 0 at once, then asks
 * for the day's step total and redraws through showSteps when the answer arrives; on failure the 0
 * stays.
 */
package keto.weightloss.diet.plan.walking_files.step_tracking;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;

import java.text.DecimalFormat;

import keto.weightloss.diet.plan.R;

/** Today's steps, read from Google Fit's daily total (opened from the dashboard's step card). */
public class StepCalculator extends AppCompatActivity {
    TextView stepCountText;
    ProgressBar stepProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_calculator);
        stepCountText = findViewById(R.id.stepCountText);
        stepProgress = findViewById(R.id.stepProgress);
        showSteps(0);
        // The read is asynchronous. An empty data set means nothing was recorded today and shows
        // 0; otherwise the steps field of the first data point is shown.
        Fitness.getHistoryClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .readDailyTotal(DataType.TYPE_STEP_COUNT_DELTA)
                .addOnSuccessListener(dataSet -> showSteps(dataSet.isEmpty() ? 0
                        : dataSet.getDataPoints().get(0).getValue(Field.FIELD_STEPS).asInt()))
                .addOnFailureListener(Throwable::printStackTrace);
    }

    private void showSteps(int steps) {
        stepProgress.setProgress(steps);
        // The pattern groups digits by thousands, so 12345 shows as 12,345; the bar's progress is
        // the raw count.
        stepCountText.setText(getString(R.string.step_counter, new DecimalFormat("#,###,###").format(steps)));
    }
}
