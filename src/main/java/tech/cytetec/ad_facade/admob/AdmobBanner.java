/*
 * Wraps an AdMob AdView as a Banner. The constructor builds the view, gives it the smart banner
 * size and the config's unit id, and starts loading at once. Its listener sends a successful load
 * to showBanner and a failure to onFailed. createView hands that same AdView to the base class,
 * and destroy releases it.
 */
package tech.cytetec.ad_facade.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import tech.cytetec.ad_facade.Banner;
import tech.cytetec.ad_facade.a.AdConfig;

public class AdmobBanner extends Banner {

    private AdView adView;

    public AdmobBanner(Context context, AdConfig adConfig, ViewGroup container) {
        super(context, adConfig, container);
        adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(adConfig.getUnitId());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showBanner();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // The SDK's integer error code is passed on as text, so code 3 becomes "3".
                onFailed("" + i);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected View createView() {
        return adView;
    }

    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
            // Clearing the field makes a second destroy call do nothing. After destroy, createView
            // returns null.
            adView = null;
        }
    }

}
