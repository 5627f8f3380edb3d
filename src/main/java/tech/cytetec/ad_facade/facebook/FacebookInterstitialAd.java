/*
 * Adapts the Audience Network interstitial to the InterstitialAd base class. The constructor only
 * builds the SDK object from the inherited unitId and wires its listener. Loading waits until the
 * base class calls startLoading, and showing waits for doShow. SDK events come back as onLoaded,
 * onDismissed and onFailed. onDone releases the SDK object.
 */
package tech.cytetec.ad_facade.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import tech.cytetec.ad_facade.InterstitialAd;
import tech.cytetec.ad_facade.a.AdConfig;

public class FacebookInterstitialAd extends InterstitialAd {
    private com.facebook.ads.InterstitialAd interstitialAd;

    public FacebookInterstitialAd(Context activity, AdConfig config) {
        super(activity, config);
        // unitId is a field inherited from InterstitialAd, read after super has run.
        interstitialAd = new com.facebook.ads.InterstitialAd(activity, unitId);
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            // Only load, dismissal and error events are passed to the base class; display, click
            // and impression callbacks do nothing.
            @Override public void onInterstitialDisplayed(Ad ad) {}
            @Override public void onInterstitialDismissed(Ad ad) {
                onDismissed();
            }
            @Override public void onError(Ad ad, AdError adError) { onFailed(adError.getErrorMessage()); }
            @Override public void onAdLoaded(Ad ad) {
                onLoaded();
            }
            @Override public void onAdClicked(Ad ad) {}
            @Override public void onLoggingImpression(Ad ad) {}
        });
    }

    @Override
    protected void startLoading() {
        // Unlike FacebookBanner, nothing is loaded until the base class asks, so creating the
        // object does not fetch an ad.
        interstitialAd.loadAd();
    }

    @Override
    protected void doShow() {
        interstitialAd.show();
    }

    @Override
    public void onDone() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            // Clearing the field makes repeated onDone calls a no-op rather than a double destroy.
            interstitialAd = null;
        }
    }
}
