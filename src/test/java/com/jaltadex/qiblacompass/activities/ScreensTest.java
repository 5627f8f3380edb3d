/*
 * Robolectric tests of the tutorial flow, the banners on three screens, the main interstitial's
 * timing, and when the main screen logs its "unity start" tag. Remote-config values come from
 * CustomInterstitialAd.config, written over the XML defaults. CUSTOM ads record themselves in
 * built and their displays in shown, so a test can answer a load by hand and count what appeared.
 * Each test builds activities, advances the main looper's clock to reach delayed steps, and reads
 * private fields by reflection to see which ad objects exist.
 */
package com.jaltadex.qiblacompass.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaltadex.qiblacompass.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import tech.cytetec.ad_facade.AdState;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;
import static tech.cytetec.ad_facade.custom.CustomInterstitialAd.*;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void setUp() {
        // Firebase must be initialised before getInstance is used; config() with no arguments then
        // clears earlier overrides and the built and shown lists, so tests do not see each other's
        // ads.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.compass);
        config();
    }

    @Test
    public void tutorialFromSplash() {
        // The first tutorial interstitial slot uses the test CUSTOM network and the second gets an
        // empty type, so built.get(0) below is the first tutorial ad.
        config("interstitial_tutorial_1_type", "CUSTOM", "interstitial_tutorial_2_type", "");
        TutorialActivity t = tutorial(1);
        assertNotNull(getField(page(t, 1).findViewById(R.id.adView), "adListener"));
        // Back on the first page does not close the tutorial.
        t.onBackPressed();
        assertFalse(t.isFinishing());
        button(t, 0).performClick();
        // The second page's button stays disabled until the interstitial reports a load; answering
        // true enables it.
        assertFalse(button(t, 1).isEnabled());
        built.get(0).answer(true);
        assertTrue(button(t, 1).isEnabled());
        // The test ad dismisses itself as soon as it is shown, so one click shows it once and goes
        // straight on to the main screen.
        button(t, 1).performClick();
        assertEquals(1, shown.size());
        assertEquals(MainActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());

        // Earlier overrides stay in place; this turns off the tutorial interstitial and banner, so
        // the banner gets no listener and the button is usable without waiting for any ad.
        config("interstitial_tutorial_enabled", "false", "ADMOB_TUTORIAL_BANNER_SHOW", "off");
        t = tutorial(1);
        assertNull(getField(page(t, 1).findViewById(R.id.adView), "adListener"));
        button(t, 0).performClick();
        assertTrue(button(t, 1).isEnabled());
        button(t, 1).performClick();
        assertNotNull(shadowOf(t).getNextStartedActivity());
    }

    @Test
    public void screenBanners() {
        // Each screen's top banner has its own class, but every bottom banner is a Facebook
        // AdView.
        banners(MainActivity.class, "bannerAd", com.facebook.ads.AdView.class);
        banners(SearchActivity.class, "topLocationsBanner", com.google.android.gms.ads.AdView.class);
        banners(TutorialActivity.class, "topBanner", com.google.android.gms.ads.AdView.class);
    }

    @Test
    public void mainInterstitial() {
        Object ad = getField(Robolectric.buildActivity(MainActivity.class).setup().get(), "interstitialAd");
        // The interstitial state is checked at 4900 ms and again at 5000 ms, the point where it is
        // expected to leave IDLE.
        ShadowLooper.idleMainLooper(4900, MILLISECONDS);
        assertEquals(AdState.IDLE, getField(ad, "state"));
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        assertEquals(AdState.COMPLETED, getField(ad, "state"));
    }

    /** Keeps whether WebView contents were opened to debuggers. */
    @Implements(WebView.class)
    public static class Debugging extends ShadowWebView {
        /**
         * Null until the shadowed setter runs, so comparing it with false also fails when startup
         * never calls it.
         */
        static Boolean enabled;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean on) {
            enabled = on;
        }
    }

    @Test
    @Config(shadows = Debugging.class)
    public void unityOnResume() {
        // The Debugging shadow records the flag that startup passes to WebView.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(false, Debugging.enabled); // not in a release build
        // After setup and two pause and resume cycles, the tag has been logged only once in total.
        main.pause().resume();
        main.pause().resume();
        assertEquals(1, unityShown());
        setField(main.get(), "lastAdShownTime", 0L); // a minute on (it reads the wall clock)
        ShadowLooper.idleMainLooper(5000, MILLISECONDS); // the main interstitial
        main.pause().resume();
        // Neither the resume after the main interstitial nor the one after the custom banner click
        // logs a start; the next plain resume does.
        main.get().findViewById(R.id.customBannerImage).performClick();
        main.pause().resume();
        assertEquals(1, unityShown());
        main.pause().resume();
        assertEquals(2, unityShown());
    }

    private static int unityShown() {
        // ShadowLog keeps every entry for the whole test, so this is a running count, not a
        // per-resume one.
        return ShadowLog.getLogsForTag("unity start").size();
    }

    private static void banners(Class<? extends Activity> type, String topField, Class<?> topView) {
        // Setup and one idle let queued banner work add views before the containers' first
        // children are checked.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
        ShadowLooper.idleMainLooper();
        Activity a = screen.get();
        assertTrue(topView.isInstance(((ViewGroup) a.findViewById(R.id.topBannerContainer)).getChildAt(0)));
        assertTrue(((ViewGroup) a.findViewById(R.id.bottomBannerContainer)).getChildAt(0) instanceof com.facebook.ads.AdView);
        // Read before destroy so the banner object can still be checked after the activity is
        // gone: its adView field must be null by then.
        Object top = getField(a, topField);
        screen.pause().stop().destroy();
        assertNull(getField(top, "adView"));
    }

    private static TutorialActivity tutorial(int preScreen) {
        // preScreen is an int extra; the splash test reads back 1 when the splash starts the
        // tutorial.
        return Robolectric.buildActivity(TutorialActivity.class, new Intent().putExtra("preScreen", preScreen)).setup().get();
    }

    private static ViewGroup page(TutorialActivity t, int i) {
        return (ViewGroup) t.viewPager.getChildAt(i);
    }

    private static TextView button(TutorialActivity t, int i) {
        // Each page has its own tfButton, so it is looked up inside that page rather than in the
        // whole activity.
        return page(t, i).findViewById(R.id.tfButton);
    }
}
