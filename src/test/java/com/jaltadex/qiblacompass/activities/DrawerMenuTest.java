/*
 * Taps each drawer item on a MainActivity built fresh for every test, with Firebase defaults
 * loaded so remote-config reads have values. tap opens the drawer without animation and performs
 * the item. next consumes the activity starts recorded since, so assertions see the intents in the
 * order they were started. Several items run only after an interstitial closes. The last test
 * follows that cycle with runsAtOnce, which clears earlier starts and toasts before tapping so
 * only the tapped item's action is counted.
 */
package com.jaltadex.qiblacompass.activities;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.widget.*;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaltadex.qiblacompass.R;
import com.jaltadex.qiblacompass.util.NotificationSettings;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.concurrent.TimeUnit;

import static android.view.Gravity.START;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** The compass screen's drawer items, each tapped in the open drawer. */
@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {
    /**
     * Kept without a scheme so one constant serves both the https share text and the http
     * fallback.
     */
    private static final String STORE = "play.google.com/store/apps/details?id=com.jaltadex.qiblacompass";
    /**
     * Ordered so that STARS[n - 1] is star n.
     */
    private static final int[] STARS = {R.id.rdStar1, R.id.rdStar2, R.id.rdStar3, R.id.rdStar4, R.id.rdStar5};
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private DrawerLayout drawer;
    private Menu menu;

    @Before
    public void setUp() {
        FirebaseApp.initializeApp(app);
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.compass);
        main = buildActivity(MainActivity.class).setup().get();
        drawer = main.findViewById(R.id.drawer_layout);
        menu = ((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    private void tap(int item) {
        // Passing false skips the slide, so the drawer is open at once.
        drawer.openDrawer(START, false);
        menu.performIdentifierAction(item, 0);
    }

    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    private static String view(Intent intent) {
        // Strips the standard action prefix, so an action and its data compare as one short string
        // such as VIEW followed by the link.
        return intent.getAction().replace("android.intent.action.", "") + " " + intent.getDataString();
    }

    @Test
    public void tutorialOpensFromDrawerAndStartOrBackCloseIt() {
        tap(R.id.nav_tutorial);
        // Robolectric never draws: the drawer's slide is stepped by hand
        idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        idleMainLooper();
        assertFalse(drawer.isDrawerOpen(START));
        Intent intent = next();
        assertEquals(TutorialActivity.class.getName(), intent.getComponent().getClassName());
        // Opened with preScreen 2, both Start and Back only finish the tutorial and start nothing
        // further.
        assertEquals(2, intent.getIntExtra("preScreen", 0));

        TutorialActivity tutorial = buildActivity(TutorialActivity.class, intent).setup().get();
        tutorial.findViewById(R.id.tfButton).performClick();
        idleMainLooper();
        // After Next, child 1 holds the second page's button, which must be enabled before it is
        // tapped.
        TextView start = tutorial.viewPager.getChildAt(1).findViewById(R.id.tfButton);
        assertTrue(start.isEnabled());
        start.performClick();
        assertTrue(tutorial.isFinishing());
        tutorial = buildActivity(TutorialActivity.class, intent).setup().get();
        tutorial.onBackPressed();
        assertTrue(tutorial.isFinishing());
        assertNull(next());
    }

    @Test
    public void mosquesPrivacyAndShareOpenTheirIntents() {
        tap(R.id.nav_map_mosque);
        idleMainLooper();
        assertEquals("VIEW http://www.google.com/maps/search/mosque", view(next()));
        tap(R.id.nav_privacy_policy);
        idleMainLooper();
        assertEquals("VIEW https://app-policies.example/p/privacy-policy.html?m=1", view(next()));
        tap(R.id.nav_share);
        Intent chooser = next();
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the actual send intent as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " text/plain", send.getAction() + " " + send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text doubles as the assertion message, so a failure shows it.
        assertTrue(text, text.contains("Qibla Compass") && text.contains("https://" + STORE));
    }

    private Dialog rate(int stars) {
        tap(R.id.nav_rate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(STARS[stars - 1]).performClick();
        return dialog;
    }

    @Test
    public void rateFillsStarsAndOpensStoreFromFourStars() {
        Dialog dialog = rate(4);
        // Tapping star 2 after star 4 lowers the rating: stars 1 and 2 fill, and stars 3 to 5
        // empty.
        dialog.findViewById(R.id.rdStar2).performClick();
        for (int i = 0; i < 5; i++) {
            assertEquals(i < 2 ? R.drawable.rate_star_filled : R.drawable.rate_star_empty, shadowOf(
                    ((ImageView) dialog.findViewById(STARS[i])).getDrawable()).getCreatedFromResId());
        }
        // Below four stars, Rate Us only dismisses the dialog. Five stars open the store app link.
        dialog.findViewById(R.id.rdRateUsButton).performClick();
        assertFalse(dialog.isShowing());
        assertNull(next());
        rate(5).findViewById(R.id.rdRateUsButton).performClick();
        assertEquals("VIEW market://details?id=com.jaltadex.qiblacompass", view(next()));

        // no store app answers, a browser does
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://" + STORE)), ShadowResolveInfo.newResolveInfo("Browser", "browser"));
        // With checking on, the store app link resolves to nothing and throws. The screen falls
        // back to the http store page, which the browser resolves.
        shadowOf(app).checkActivities(true);
        rate(4).findViewById(R.id.rdRateUsButton).performClick();
        assertEquals("VIEW http://" + STORE, view(next()));
    }

    @Test
    public void notificationSwitchPostsOrCancelsAndSaves() {
        ShadowNotificationManager manager = shadowOf(app.getSystemService(NotificationManager.class));
        // Notification 2 is already posted once the screen has started.
        assertNotNull(manager.getNotification(2));
        SwitchCompat toggle = (SwitchCompat) menu.findItem(R.id.nav_notification).getActionView();
        // Switching off cancels the notification and saves the setting, so a new MainActivity does
        // not post it again.
        toggle.performClick();
        assertNull(manager.getNotification(2));
        assertFalse(NotificationSettings.isNotificationEnabled(app));
        buildActivity(MainActivity.class).setup();
        assertNull(manager.getNotification(2));

        // Switching on saves the setting and posts the notification again, with a content intent
        // that opens SplashActivity.
        toggle.performClick();
        assertTrue(NotificationSettings.isNotificationEnabled(app));
        Notification posted = manager.getNotification(2);
        assertEquals("Qibla Compass", shadowOf(posted).getContentTitle());
        assertEquals("Tap to find the qibla direction from where you are.", shadowOf(posted).getContentText());
        assertEquals("Find the qibla", posted.tickerText);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Tells whether the item's action ran before any ad closed. */
    private boolean runsAtOnce(int item) {
        while (next() != null) ;
        // Resets the toast count, so ran sees only this tap's toast.
        ShadowToast.reset();
        tap(item);
        return ran();
    }

    private boolean ran() {
        // peek leaves the intent in place, so ran can be asked again after the ad closes.
        return shadowOf(main).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0;
    }

    @Test
    public void menuActionsShareOneAdStepCycle() {
        // The six counted items walk the cycle twice. Positions 0 and 1 of each three show an ad
        // and defer the action, and position 2 runs it at once.
        int[] items = {R.id.nav_map, R.id.nav_locations, R.id.nav_tutorial,
                R.id.nav_privacy_policy, R.id.nav_map_mosque, R.id.nav_distance};
        for (int i = 0; i < items.length; i++) {
            // firstmenu ad, secondmenu ad, no ad: the action runs when the ad closes
            assertEquals(i % 3 == 2, runsAtOnce(items[i]));
            // Idling closes the ad, after which the deferred action must have run.
            idleMainLooper();
            assertTrue(ran());
        }
        assertTrue(runsAtOnce(R.id.nav_share)); // not counted
        // After six counted taps the cycle starts over. The ads opened here are not idled closed,
        // which the fourth tap depends on.
        assertFalse(runsAtOnce(R.id.nav_map));
        assertFalse(runsAtOnce(R.id.nav_map));
        assertTrue(runsAtOnce(R.id.nav_map));
        assertTrue(runsAtOnce(R.id.nav_map)); // the firstmenu ad still shows: not ready
    }
}
