// Stand-in for Facebook's Audience Network SDK (not available here): banner sizes; only the 50dp
// high banner is used.
package com.facebook.ads;

public final class AdSize {

    /** Full width, 50dp high. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
