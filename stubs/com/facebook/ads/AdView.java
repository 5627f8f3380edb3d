// Stand-in for Facebook's Audience Network SDK (not available here): a banner view that serves a
// blank ad. loadAd() answers later on the main thread with onAdLoaded(), never inside the call.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        // Always loads here; the SDK may call onError() instead.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded(AdView.this);
                }
            }
        });
    }

    /** Drops any answer still pending. */
    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
