// Stand-in for Google's AdMob SDK (not available here): an ad request carries nothing, as no
// targeting options are used.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
