// Stand-in for Google's AdMob SDK (not available here): there is nothing to start, so
// initialization does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
