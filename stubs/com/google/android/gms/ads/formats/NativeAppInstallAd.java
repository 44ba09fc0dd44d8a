// Stand-in for play-services-ads (not served): the assets of a loaded app-install ad. Nothing loads one here.
package com.google.android.gms.ads.formats;

import android.net.Uri;

public abstract class NativeAppInstallAd {
    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract CharSequence getPrice();

    public abstract CharSequence getStore();

    public abstract Image getIcon();

    public abstract Object getVideoController();

    public abstract static class Image {
        public abstract Uri getUri();
    }
}
