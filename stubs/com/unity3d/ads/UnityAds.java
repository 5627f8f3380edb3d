// Stand-in for the Unity Ads SDK (not available here): serves blank video ads for the game's one
// placement. Every callback reaches the listener on the main thread.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.services.core.properties.SdkProperties;

public final class UnityAds {

    /** The one placement this game's Unity dashboard defines. */
    public static final String PLACEMENT_ID = "onresume";

    public enum FinishState {
        COMPLETED
    }

    public enum UnityAdsError {
        SHOW_ERROR
    }

    private static volatile IUnityAdsListener listener;

    private UnityAds() {
    }

    public static void setListener(IUnityAdsListener newListener) {
        listener = newListener;
    }

    /** Marks the SDK initialized and then, posted, reports PLACEMENT_ID ready. */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener newListener,
            boolean testMode) {
        if (newListener != null) {
            listener = newListener;
        }
        SdkProperties.setInitialized(true);
        post(new Runnable() {
            @Override
            public void run() {
                IUnityAdsListener l = listener;
                if (l != null) {
                    l.onUnityAdsReady(PLACEMENT_ID);
                }
            }
        });
    }

    /** True for PLACEMENT_ID once initialize() has run. */
    public static boolean isReady(String placementId) {
        return SdkProperties.isInitialized() && PLACEMENT_ID.equals(placementId);
    }

    /**
     * For a ready placement: onUnityAdsStart() at once, then, posted, onUnityAdsFinish() with
     * COMPLETED. Otherwise, posted, onUnityAdsError() with SHOW_ERROR.
     */
    public static void show(Activity activity, final String placementId) {
        final IUnityAdsListener l = listener;
        if (!isReady(placementId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onUnityAdsError(UnityAdsError.SHOW_ERROR,
                                "Placement " + placementId + " is not ready");
                    }
                }
            });
            return;
        }
        // Unlike Unity Ads, which reports start once the ad activity opens, this reaches the
        // listener before show() returns.
        if (l != null) {
            l.onUnityAdsStart(placementId);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
