/*
 * Starts a default ad request on a banner view and attaches a listener; a null view is ignored.
 */
package com.jaltadex.qiblacompass.util;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdmobBanners {

    public static void loadBanner(AdView adView) {
        if (adView != null) {
            // The request carries no targeting or extras, only the builder defaults.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed load is only logged at info level under the tag tutorial; nothing
                    // here retries the request.
                    Log.i("tutorial", "tutorial banner failed to load");
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });
        }
    }
}
