/*
 * Static helpers for AdMob. initialize passes the app id to MobileAds. The two factories build
 * ADMOB configs whose unit ids are read from string resources through AdmobResourceIds, and they
 * leave percent at its default of 100.
 */
package tech.cytetec.ad_facade.admob;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import tech.cytetec.ad_facade.a.AdConfig;
import tech.cytetec.ad_facade.a.AdNetwork;

public class AdmobHelper {
    public static void initialize(Context context, String appId) {
        MobileAds.initialize(context, appId);
    }

    /**
     * Needs a Context whose resources contain the referenced string, or getString throws
     * Resources.NotFoundException.
     */
    public static AdConfig createInterstitialConfig(Context context) {
        return new AdConfig()
                .setNetwork(AdNetwork.ADMOB)
                .setUnitId(context.getString(AdmobResourceIds.Strings.admob_unit_id_interstitial_test));
    }

    public static AdConfig createBannerConfig(Context context) {
        return new AdConfig()
                .setNetwork(AdNetwork.ADMOB)
                .setUnitId(context.getString(AdmobResourceIds.Strings.admob_unit_id_banner_test));
    }
}
