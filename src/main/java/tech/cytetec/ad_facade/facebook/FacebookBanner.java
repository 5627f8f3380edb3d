/*
 * Adapts an Audience Network AdView to the Banner base class. The constructor creates a 50dp-high
 * AdView and starts loading it at once. The SDK listener passes a failure's message to onFailed
 * and calls showBanner on success. createView hands the same AdView to the base class, and destroy
 * releases it.
 */
package tech.cytetec.ad_facade.facebook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import tech.cytetec.ad_facade.Banner;
import tech.cytetec.ad_facade.a.AdConfig;

public class FacebookBanner extends Banner {
    private AdView adView;

    public FacebookBanner(Context activity, AdConfig config, ViewGroup host) {
        super(activity, config, host);
        adView = new AdView(activity, config.getUnitId(), AdSize.BANNER_HEIGHT_50);
        // Of the four callbacks, only errors and a finished load reach the base class; clicks and
        // impressions are ignored.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                onFailed(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                showBanner();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loading begins in the constructor, so the listener must already be attached here or an
        // early result would be lost.
        adView.loadAd();
    }

    @Override
    protected View createView() {
        // Returns null once destroy has run, because destroy clears the field.
        return adView;
    }

    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
            // Clearing the field makes a second destroy call a no-op instead of destroying the
            // AdView twice.
            adView = null;
        }
    }
}
