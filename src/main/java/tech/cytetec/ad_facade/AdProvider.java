/*
 * Turns an identifier into a banner or an AdBomb, using configs that a subclass looks up. A
 * missing banner config, or one whose shouldShow is false, gives null, and so does a null or empty
 * interstitial list; a banner can still be null if building fails.
 */
package tech.cytetec.ad_facade;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

import tech.cytetec.ad_facade.a.AdConfig;

public abstract class AdProvider {
    protected Context context;

    public AdProvider(Context context) {
        this.context = context;
    }

    public Banner createBanner(String identifier, ViewGroup container) {
        AdConfig spec = findBannerSpec(identifier);
        if (spec == null || !spec.shouldShow()) return null;
        return AdBuilder.buildBanner(context, spec, container);
    }

    public AdBomb createAdBomb(String identifier) {
        List<AdConfig> specs = findInterstitialSpecs(identifier);
        if (specs == null || specs.isEmpty()) return null;
        return new AdBomb(context, identifier, specs);
    }

    protected abstract AdConfig findBannerSpec(String identifier);

    protected abstract List<AdConfig> findInterstitialSpecs(String identifier);
}
