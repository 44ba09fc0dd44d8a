// Stand-in for the one-time-offer SDK com.aravind.onetimepurchase (no public artifact): keeps the app's hooks
// for the offer screen, PremiumOneTime.
package com.aravind.onetimepurchase;

import android.app.Activity;

public class OneTimeSDK {
    static PremiumOneTime.OneTimeNotifiListener notifiListener;
    static BrowserData.MoveListener moveListener;

    public void initialize(String packageName, PremiumOneTime.OneTimeNotifiListener notifiListener, Activity activity,
                           BrowserData.MoveListener moveListener) {
        OneTimeSDK.notifiListener = notifiListener;
        OneTimeSDK.moveListener = moveListener;
    }
}
