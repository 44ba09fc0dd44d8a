// Stand-in for the one-time-offer SDK com.aravind.onetimepurchase (no public artifact): the offer screen. Nothing
// can be bought here (the store cannot be reached); "Not now" takes the user on through the app's MoveListener,
// and Back reports the skipped offer through its OneTimeNotifiListener.
package com.aravind.onetimepurchase;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PremiumOneTime extends Activity {
    public interface OneTimeNotifiListener {
        void sendOneTimeNotification();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView offer = new TextView(this);
        offer.setText("One-time offer for " + getIntent().getStringExtra("packageId")
                + ": the store cannot be reached.");
        Button notNow = new Button(this);
        notNow.setText("Not now");
        notNow.setOnClickListener(v -> {
            if (OneTimeSDK.moveListener != null) {
                OneTimeSDK.moveListener.moveTOOtherAcivity(this);
            }
            finish();
        });
        layout.addView(offer);
        layout.addView(notNow);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        if (OneTimeSDK.notifiListener != null) {
            OneTimeSDK.notifiListener.sendOneTimeNotification();
        }
        super.onBackPressed();
    }
}
