// Stand-in for Facebook's Audience Network SDK (not available here): there is nothing to start, so
// initialization does nothing.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
