/*
 * Starts the Audience Network SDK with an app context and builds an AdConfig for the FACEBOOK
 * network that carries a fixed unit ID string.
 */
package tech.cytetec.ad_facade.facebook;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

import tech.cytetec.ad_facade.a.AdConfig;
import tech.cytetec.ad_facade.a.AdNetwork;

public class FacebookAdSetup {
    public static void initialize(Context appContext) {
        AudienceNetworkAds.initialize(appContext);
    }

    public static AdConfig createConfig() {
        return new AdConfig()
                .setNetwork(AdNetwork.FACEBOOK)
                .setUnitId("YOUR_PLACEMENT_ID");
    }
}
