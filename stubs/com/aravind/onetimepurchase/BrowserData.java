// Stand-in for the one-time-offer SDK com.aravind.onetimepurchase (no public artifact): the hook that takes the
// user on from the offer screen.
package com.aravind.onetimepurchase;

import android.content.Context;

public class BrowserData {
    public interface MoveListener {
        void moveTOOtherAcivity(Context context);
    }
}
