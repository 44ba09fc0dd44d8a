package keto.weightloss.diet.plan.walking_files;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import keto.weightloss.diet.plan.R;

/**
 * The premium check of the plan screens: the purchase flags that GetPremium writes, and the offer
 * that sends an unpaid user to the premium page (walking_files.MainActivity, "fromCardView").
 */
public class PlanPremium {

    public static boolean isPaid(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false)
                || sharedPreferences.getBoolean("sixMonthSubscribed", false);
    }

    /** Shows the offer instead of the locked content. */
    public static void offer(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.plan_premium_title))
                .setMessage(context.getString(R.string.plan_premium_text))
                .setPositiveButton(context.getString(R.string.plan_premium_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent toPremiumIntent = new Intent().setClassName(context, "keto.weightloss.diet.plan.walking_files.MainActivity");
                            toPremiumIntent.putExtra("fromCardView", "fromCardView");
                            context.startActivity(toPremiumIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
    }
}
