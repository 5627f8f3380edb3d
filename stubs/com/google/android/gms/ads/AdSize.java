// Stand-in for Google's AdMob SDK (not available here): banner sizes; only the smart banner is used.
package com.google.android.gms.ads;

public final class AdSize {

    /** Full screen width, height chosen by the SDK. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
