/*
 * Shows a premium-upsell dialog that fills its offer text from stored preferences, starts a
 * purchase through GetPremium.callIAP, and switches a ViewFlipper between two pages using two
 * pairs of tab-like cards. It keeps the host Activity for the purchase call, plus an optional
 * RecyclerView that is scrolled back to the top whenever the dialog is dismissed, including
 * through the later button. onCreate must call setContentView before any findViewById. The click
 * listeners capture the views and animations created there.
 */
package keto.weightloss.diet.plan.walking_files.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.GetPremium;

public class BuyPremiumDialog extends Dialog {

    /**
     * Host Activity, passed to GetPremium and used as the context of the failure toast.
     */
    Activity activity;
    /**
     * May be null; dismiss checks it before scrolling.
     */
    RecyclerView recipeRecyclerView;

    public BuyPremiumDialog(@NonNull Context context, RecyclerView recyclerView, Activity activity) {
        super(context);
        this.recipeRecyclerView = recyclerView;
        this.activity = activity;
    }

    /**
     * The scroll runs before super.dismiss, and any exception from it is only logged, so the
     * dialog still closes.
     */
    @Override
    public void dismiss() {
        try {
            if(recipeRecyclerView!=null)recipeRecyclerView.smoothScrollToPosition(0);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try{
            // A transparent window background leaves only the layout's own drawn shape visible; if
            // this fails, the error is logged and the dialog keeps the default background.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        }catch (Exception e){
            e.printStackTrace();
        }

        setContentView(R.layout.activity_buy_premium_dialog);


        ViewFlipper viewFlipper = findViewById(R.id.viewFlipper);

        Animation slide_out_left = AnimationUtils.loadAnimation(getContext(),
                R.anim.slide_out_left);
        Animation slide_in_right = AnimationUtils.loadAnimation(getContext(),
                R.anim.slide_in_right);

        // go_out and come_in animate the forward move to the meal-plan page, while the slide pair
        // animates the move back.
        Animation go_out = AnimationUtils.loadAnimation(getContext(), R.anim.go_out_right);
        Animation come_in = AnimationUtils.loadAnimation(getContext(), R.anim.come_in_left);

        CardView mealPlanOffBtn = findViewById(R.id.mealPlanOff);
        CardView mealPlanOnBtn = findViewById(R.id.mealPlanOn);
        CardView featuresOff = findViewById(R.id.featuresOff);
        CardView featuresOn = findViewById(R.id.featuresOn);
        CardView buyPremiumButton = findViewById(R.id.buyPremiumButton);
        Button laterButton = findViewById(R.id.laterButton);

        TextView buyPremiumText = findViewById(R.id.buyPremiumText);
        TextView sixMonthText = findViewById(R.id.sixMonthText);

        try {
            // The language and trial period come from the preference file named after the package,
            // while the price and product id come from "prefs.xml". A missing "lang" counts as
            // "en"; any other language hides the six-month line and uses the string resource.
            if (getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("lang", "en").equals("en")) {

                // The "3" check runs first, so a period value that contains both digits gives 3
                // days, and a missing value or one with neither digit also gives 3 days.
                if(getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("6month_period", "").contains("3")){
                    buyPremiumText.setText("Get 3 days free");
                }
                else if(getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("6month_period", "").contains("7")){
                    buyPremiumText.setText("Get 7 days free");
                }else buyPremiumText.setText("Get 3 days free");

                sixMonthText.setVisibility(View.VISIBLE);

                String sixMonthPrice = getContext().getSharedPreferences("prefs.xml",
                        Context.MODE_PRIVATE).getString("6month", "");

                // Keeps only the text before the first "b;b"; an empty stored price stays empty,
                // which leaves a blank before " / 6 months".
                sixMonthPrice = sixMonthPrice.split("b;b")[0];
                // Derived from the button text, so "Get 7 days free" with price P becomes "7 days
                // free, then P / 6 months".
                sixMonthText.setText(buyPremiumText.getText().toString().replace("Get ", "")+", then "+sixMonthPrice+" / 6 months");

            }
            else {
                sixMonthText.setVisibility(View.GONE);
                buyPremiumText.setText(getContext().getString(R.string.buyPremium));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        buyPremiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    Log.d("premiumcalling", "button clicked");


                    // The product id falls back to a fixed default when "six_month_premiumId" is
                    // missing. A failure while creating GetPremium or calling callIAP shows the
                    // toast instead of crashing.
                    new GetPremium(getContext(), activity).callIAP(getContext(),
                            getContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
                                    .getString("six_month_premiumId",
                                            "6month_premium_ios3"), "6month");

                }catch (Exception e){
                    Toast.makeText(activity, "Try again later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Animations are set before showNext so that they apply to this move. The meal-plan cards
        // and the features cards swap visibility, and the tapped card is disabled so that only the
        // opposite card responds.
        mealPlanOffBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.setOutAnimation(go_out);
                viewFlipper.setInAnimation(come_in);
                mealPlanOnBtn.setVisibility(View.VISIBLE);
                mealPlanOffBtn.setVisibility(View.GONE);
                mealPlanOffBtn.setEnabled(false);
                viewFlipper.showNext();
                featuresOn.setVisibility(View.GONE);
                featuresOff.setVisibility(View.VISIBLE);
                featuresOff.setEnabled(true);

            }
        });

        // Mirrors the meal-plan handler: it steps the flipper back with the slide animations and
        // restores the meal-plan off card as the active one.
        featuresOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.setOutAnimation(slide_out_left);
                viewFlipper.setInAnimation(slide_in_right);
                featuresOn.setVisibility(View.VISIBLE);
                featuresOff.setVisibility(View.GONE);
                featuresOff.setEnabled(false);
                viewFlipper.showPrevious();
                mealPlanOnBtn.setVisibility(View.GONE);
                mealPlanOffBtn.setVisibility(View.VISIBLE);
                mealPlanOffBtn.setEnabled(true);
            }
        });
    }


}
