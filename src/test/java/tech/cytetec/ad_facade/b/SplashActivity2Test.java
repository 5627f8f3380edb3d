/*
 * Robolectric tests of when the launcher splash opens the next screen and when it finishes: with
 * and without a splash interstitial, across stop and start, when ads are not wanted and when
 * Firebase fails to start. Setup clears remote overrides and the test ad lists, then builds the
 * splash from the package's launch intent. Each test advances the main looper's clock in steps and
 * checks both outcomes through after().
 */
package tech.cytetec.ad_facade.b;

import android.app.AlarmManager;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.jaltadex.qiblacompass.activities.*;
import com.jaltadex.qiblacompass.data.PlaceLoader;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowLooper;

import java.util.*;

import tech.cytetec.open_me.OpenMeScheduler;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;
import static tech.cytetec.ad_facade.custom.CustomInterstitialAd.*;

@RunWith(RobolectricTestRunner.class)
public class SplashActivity2Test {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<? extends SplashActivity> splash;

    @Before
    public void setUp() {
        config();
        splash = Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** After ms more, whether the next screen was opened and the splash finished. */
    private void after(long ms, boolean opened, boolean finished) {
        // Zero checks the current state without moving the clock.
        if (ms > 0) ShadowLooper.idleMainLooper(ms, MILLISECONDS);
        // getNextStartedActivity removes the intent it returns, so a true check consumes that
        // start and a later check sees only newer ones.
        assertEquals(opened, shadowOf(splash.get()).getNextStartedActivity() != null);
        assertEquals(finished, splash.get().isFinishing());
    }

    @Test
    public void launcherSplash() throws Exception {
        EventBus bus = EventBus.getDefault();
        // The sticky event lets the test see the splash remove it; emptying the places and
        // resetting the scheduler singleton makes the splash load cities and schedule its reminder
        // afresh.
        bus.postSticky(new ActivityClosedEvent(null));
        setStaticField(PlaceLoader.class, "places", new ArrayList<>());
        setStaticField(OpenMeScheduler.class, "instance", null);
        splash.setup();
        after(2900, false, false);
        // At 2.9 s nothing has opened, the sticky event is gone and a reminder alarm is set.
        assertNull(bus.getStickyEvent(ActivityClosedEvent.class));
        assertFalse(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        // Places load off the main thread, so this waits with real sleeps, up to 500 rounds of 20
        // ms, for at least 200 of them.
        for (int i = 0; ((List<?>) getStaticField(PlaceLoader.class, "places")).size() < 200; i++) {
            assertTrue(i < 500);
            Thread.sleep(20);
        }

        // One main-looper task starts the tutorial with preScreen 1 while the splash stays open;
        // the rest of the queue finishes it and posts the closed event again.
        ShadowLooper.runMainLooperOneTask();
        assertEquals(1, shadowOf(splash.get()).getNextStartedActivity().getIntExtra("preScreen", 0));
        assertFalse(splash.get().isFinishing());
        ShadowLooper.idleMainLooper();
        assertTrue(splash.get().isFinishing());
        assertNotNull(bus.getStickyEvent(ActivityClosedEvent.class));
    }

    @Test
    public void timeoutAndNoAd() {
        // A CUSTOM splash ad that is never answered: nothing opens by 14.9 s, and by 15.1 s the
        // next screen has opened and the splash is finishing.
        config("interstitial_splash_1_type", "CUSTOM");
        splash.setup();
        after(14900, false, false);
        after(200, true, true);

        // With splash interstitials off, a splash built without the launch intent moves on between
        // 2.9 and 3.1 s.
        config("interstitial_splash_enabled", "false");
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        after(2900, false, false);
        after(200, true, true);
    }

    @Test
    public void stopAndStart() {
        splash.setup();
        after(1000, false, false);
        // Time spent stopped is not counted: after 1 s running and 20 s stopped, the splash still
        // needs about 3 s more after start.
        splash.pause().stop();
        after(20000, false, false);
        splash.start();
        after(2900, false, false);
        after(200, true, true);
        // Once the next screen has opened, stopping and starting opens nothing more, and the
        // splash stays finishing.
        splash.pause().stop().start();
        after(20000, false, true);
    }

    public static class NoAdSplash extends SplashActivity {
        @Override
        protected boolean shouldShowAds() {
            return false;
        }
    }

    @Test
    public void adsNotWanted() {
        config("interstitial_splash_1_type", "CUSTOM");
        // Even with a CUSTOM splash ad configured, this splash builds no ad and moves on at about
        // 3 s.
        splash = Robolectric.buildActivity(NoAdSplash.class).setup();
        after(2900, false, false);
        after(200, true, true);
        assertTrue(built.isEmpty());
    }

    /**
     * Makes FirebaseApp.initializeApp(Context) throw in the test that uses this shadow.
     */
    @Implements(FirebaseApp.class)
    public static class NoFirebase {
        @Implementation
        public static FirebaseApp initializeApp(Context context) {
            throw new IllegalStateException("no firebase");
        }
    }

    @Test
    @Config(shadows = NoFirebase.class)
    public void withoutFirebase() {
        splash.setup();
        // The splash survives the failure with no remote config and moves on by 3.1 s.
        assertNull(splash.get().remoteConfig);
        after(3100, true, true);
    }
}
