/*
 * Adapts the AdMob interstitial to the InterstitialAd base. The constructor only sets up the SDK
 * object and its listener. startLoading sends the request and doShow displays the ad. SDK
 * callbacks are turned into onLoaded, onFailed and onDismissed.
 */
package tech.cytetec.ad_facade.admob;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import tech.cytetec.ad_facade.InterstitialAd;
import tech.cytetec.ad_facade.a.AdConfig;

public class AdmobInterstitialAd extends InterstitialAd {

    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    public AdmobInterstitialAd(Context context, AdConfig adConfig) {
        super(context, adConfig);
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        interstitialAd.setAdUnitId(adConfig.getUnitId());

        // The listener is set before any load, so no callback from startLoading is missed.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                onLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // The integer error code is passed on as text, for example 2 becomes "2".
                onFailed("" + i);
            }

            @Override
            public void onAdClosed() {
                // A user closing the ad is reported the same way as any other dismissal.
                onDismissed();
            }
        });
    }

    @Override
    protected void startLoading() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void doShow() {
        // If the ad has not loaded, nothing is shown and onDismissed is called anyway. The base
        // class then gets the same end signal as after a closed ad.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.w(AdmobInterstitialAd.class.getSimpleName(), "_show() called but not loaded.");
            onDismissed();
        }
    }

}
