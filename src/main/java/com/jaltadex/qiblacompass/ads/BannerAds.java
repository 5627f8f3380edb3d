/*
 * Static entry points that the screens call to get a banner or a full-screen ad for a fixed
 * placement name. Each call builds a provider, keeps it in a static field and asks it for the ad
 * by name. The provider class depends on isTestMode, so the placement names here must match what
 * that provider recognises.
 */
package com.jaltadex.qiblacompass.ads;

import android.content.Context;
import android.view.ViewGroup;

import tech.cytetec.ad_facade.AdBomb;
import tech.cytetec.ad_facade.AdProvider;
import tech.cytetec.ad_facade.Banner;
import tech.cytetec.ad_facade.RemoteConfigAdProvider;

public class BannerAds {
    /**
     * Holds only the most recent provider. Each load call replaces it, and nothing reads it except
     * the return in getProvider.
     */
    private static AdProvider provider;

    /**
     * Builds a new provider on every call and does not reuse the stored one. Two banners loaded
     * one after the other therefore come from separate provider objects.
     */
    private static AdProvider getProvider(Context context) {
        if (isTestMode()) {
            provider = new AdSourceProvider(context);
        } else {
            provider = new RemoteConfigAdProvider(context);
        }

        return provider;
    }

    /**
     * Container is the view group the banner is placed in. The provider gets "top" as the
     * placement name.
     */
    public static Banner loadTopBanner(Context context, ViewGroup container) {
        return getProvider(context).createBanner("top", container);
    }

    public static Banner loadTopHomeBanner(Context context, ViewGroup container) {
        return getProvider(context).createBanner("tophome", container);
    }

    public static Banner loadTopLocationsBanner(Context context, ViewGroup container) {
        return getProvider(context).createBanner("toplocations", container);
    }

    public static Banner loadBottomBanner(Context context, ViewGroup container) {
        return getProvider(context).createBanner("bottom", container);
    }

    /**
     * Returns the full-screen ad object for "splash". Showing it is up to the caller.
     */
    public static AdBomb loadSplashAd(Context context) {
        return getProvider(context).createAdBomb("splash");
    }

    public static AdBomb loadTutorialAd(Context context) {
        return getProvider(context).createAdBomb("tutorial");
    }

    public static AdBomb loadMainAd(Context context) {
        return getProvider(context).createAdBomb("main");
    }

    public static AdBomb loadFirstMenuAd(Context context) {
        return getProvider(context).createAdBomb("firstmenu");
    }

    public static AdBomb loadSecondMenuAd(Context context) {
        return getProvider(context).createAdBomb("secondmenu");
    }

    // Always false, so the remote-config provider is used.
    private static boolean isTestMode() {
        return false;
    }
}
