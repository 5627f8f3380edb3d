/*
 * Supplies the ad settings for each named placement, for the case where they are fixed in code and
 * not taken from remote config. The base provider passes in a placement name and gets back either
 * one banner setting or an ordered list of full-screen ad settings. Names are matched without
 * regard to case and must not be null, because equalsIgnoreCase is called on them.
 */
package com.jaltadex.qiblacompass.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tech.cytetec.ad_facade.AdProvider;
import tech.cytetec.ad_facade.a.AdConfig;
import tech.cytetec.ad_facade.a.AdNetwork;
import tech.cytetec.ad_facade.admob.AdmobHelper;
import tech.cytetec.ad_facade.facebook.FacebookAdSetup;

public class AdSourceProvider extends AdProvider {

    public AdSourceProvider(Context context) {
        super(context);
    }

    /**
     * "top" and every unknown name, such as "tophome" or "toplocations", get the Facebook banner.
     * Only "bottom" gets the AdMob one.
     */
    @Override
    protected AdConfig findBannerSpec(String position) {
        if (position.equalsIgnoreCase("top")) {
            return FacebookAdSetup.createConfig();
        } else if (position.equalsIgnoreCase("bottom")) {
            return AdmobHelper.createBannerConfig(context);
        }

        return FacebookAdSetup.createConfig();
    }

    @Override
    protected List<AdConfig> findInterstitialSpecs(String position) {
        List<AdConfig> specs;

        // Arrays.asList gives a list of fixed size, so callers cannot add to the "main" list. The
        // "firstmenu" list is an ArrayList and can grow.
        if (position.equalsIgnoreCase("main")) {
            AdConfig spec = new AdConfig();
            spec.setNetwork(AdNetwork.FACEBOOK);
            spec.setUnitId("0000000000000000_0000000000000000");
            specs = Arrays.asList(spec);

        } else if (position.equalsIgnoreCase("tutorial")) {
            // This is the only placement with two settings: AdMob comes first, then Facebook.
            specs = new ArrayList<>();
            specs.add(AdmobHelper.createInterstitialConfig(context));

            AdConfig spec = new AdConfig();
            spec.setNetwork(AdNetwork.FACEBOOK);
            spec.setUnitId("0000000000000000_0000000000000000");
            specs.add(spec);

        } else if (position.equalsIgnoreCase("firstmenu")) {
            specs = new ArrayList<>();
            AdConfig spec = new AdConfig();
            spec.setNetwork(AdNetwork.FACEBOOK);
            spec.setUnitId("0000000000000000_0000000000000000");
            specs.add(spec);

        } else if (position.equalsIgnoreCase("secondmenu")) {
            specs = Arrays.asList(
                    AdmobHelper.createInterstitialConfig(context)
            );

        } else {
            // Any other name, for example "splash", gets the same single AdMob setting as
            // "secondmenu".
            specs = Arrays.asList(
                    AdmobHelper.createInterstitialConfig(context)
            );
        }

        return specs;
    }
}
