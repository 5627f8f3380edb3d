/*
 * Interstitial for the CUSTOM network in tests: it never loads by itself, records each instance
 * and each display in static lists, and dismisses itself as soon as it is shown. Tests resolve
 * loads with answer and set remote values with config, which writes straight into
 * FirebaseRemoteConfig's private active map.
 */
package tech.cytetec.ad_facade.custom;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.robolectric.util.ReflectionHelpers;

import java.util.*;

import tech.cytetec.ad_facade.InterstitialAd;
import tech.cytetec.ad_facade.a.AdConfig;

/** Network CUSTOM for tests: loads when answered, shows and closes at once. */
public class CustomInterstitialAd extends InterstitialAd {
    /**
     * Static and shared by every test in the process, so setUp calls config() with no arguments to
     * clear them.
     */
    public static final List<CustomInterstitialAd> built = new ArrayList<>();
    public static final List<String> shown = new ArrayList<>();

    public CustomInterstitialAd(Context context, AdConfig spec) {
        super(context, spec);
        built.add(this);
    }

    /**
     * Empty, so a load completes only when a test calls answer.
     */
    @Override protected void startLoading() { }

    /**
     * Records the unit id, then dismisses at once, so the caller's close path runs inside the same
     * call.
     */
    @Override protected void doShow() { shown.add(unitId); onDismissed(); }

    /**
     * A failure is reported with a null reason.
     */
    public void answer(boolean loaded) { if (loaded) onLoaded(); else onFailed(null); }

    /** Puts remote-config values over the defaults; none: clears them and the lists. */
    public static void config(String... keyValues) {
        Map<String, String> active = ReflectionHelpers.getField(FirebaseRemoteConfig.getInstance(), "active");
        // Arguments are key and value pairs and must come in an even number.
        if (keyValues.length == 0) { active.clear(); built.clear(); shown.clear(); }
        for (int i = 0; i < keyValues.length; i += 2) active.put(keyValues[i], keyValues[i + 1]);
    }
}
