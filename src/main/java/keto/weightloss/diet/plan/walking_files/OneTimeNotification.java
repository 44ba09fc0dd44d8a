package keto.weightloss.diet.plan.walking_files;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import keto.weightloss.diet.plan.walking_files.work_manager.EnterPremiumIntro;

/**
 * The daily alarm that SecondActivity sets for an unpaid user: posts the one-time offer, which
 * EnterPremiumIntro builds from the stored prices.
 */
public class OneTimeNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(EnterPremiumIntro.class));
    }
}
