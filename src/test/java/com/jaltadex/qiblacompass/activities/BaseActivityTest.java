/*
 * Checks the homepage popup and the remote-config custom banner through real MainActivity and
 * SearchActivity instances built by Robolectric. Each test starts with Glide torn down, Firebase
 * initialized with the compass defaults, and the static popup flag reset, because all of these
 * outlive a single test in the same process. Outgoing links are checked through the ACTION_VIEW
 * intents that the shadows record. The banner tests poll the main looper, because Glide loads
 * images on its own threads and posts the results back. The defaults helper edits the remote
 * config's private defaults map, so a test can change one key after the XML has been loaded.
 */
package com.jaltadex.qiblacompass.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaltadex.qiblacompass.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Homepage popup and remote-config custom banner, driven through the compass and search screens. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Before
    public void setUp() throws Exception {
        Glide.tearDown(); // Glide outlives each test; a load an earlier test left pending would stall this one
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        // Every value these tests expect, such as the popup texts, the banner image and the banner
        // link, comes from these defaults.
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.compass);
        // The flag is static on MainActivity, so one test's popup would hide it from every later
        // test in the JVM unless it is set back to false here.
        Field shown = MainActivity.class.getDeclaredField("homepagePopupShown");
        shown.setAccessible(true);
        shown.set(null, false);
    }

    @Test
    public void popupYesOpensUrlAndDismisses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The popup is shown during setup, so the latest dialog is that popup.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Welcome", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Would you like to visit our website?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Yes must start the view intent and also dismiss the dialog. Idling runs the dismissal
        // that the button click posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertView(main, "https://www.example.com/");
    }

    @Test
    public void popupNoDismissesAndPopupIsShownOncePerProcess() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // No must dismiss the dialog and start nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        Robolectric.buildActivity(MainActivity.class).setup();
        // A second MainActivity in the same process shows no new dialog, so the latest dialog is
        // still the first one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void linksNoAppCanOpenLeaveTheScreenRunning() {
        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. The screen must absorb it: Yes still dismisses the dialog,
        // and the banner tap starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        main.findViewById(R.id.customBannerImage).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void customBannerShowsImageAndTapOpensLink() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView image = main.findViewById(R.id.customBannerImage);
        // Polls up to 200 times, 50 ms apart, which is about ten seconds. The image load runs on
        // Glide's threads, and its result only lands once the main looper delivers it.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNotNull(image.getDrawable());
        assertEquals(View.VISIBLE, main.findViewById(R.id.customBannerLayout).getVisibility());
        image.performClick();
        // The banner tap opens the link set in the remote-config defaults.
        assertView(main, "market://details?id=com.example.partnerapp");
    }

    @Test
    public void customBannerHidesOnFailureAndWhenOff() throws Exception {
        // Points the banner at an asset that does not exist, so its load fails.
        defaults().put("CUSTOM_BANNER_IMAGE_URI", "file:///android_asset/missing.png");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View layout = search.findViewById(R.id.customBannerLayout);
        // Waits, with the same ten-second cap, for the failure callback to hide the layout.
        for (int i = 0; i < 200 && layout.getVisibility() == View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(View.GONE, layout.getVisibility());

        // With the show flag set to false, the layout is gone right after setup and no load is
        // needed.
        defaults().put("CUSTOM_BANNER_SHOW", "false");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.customBannerLayout).getVisibility());
    }

    /**
     * Consumes the next started activity, so successive calls check successive intents in the
     * order they were started.
     */
    private static void assertView(Activity activity, String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> defaults() throws Exception {
        // Returns the remote config's own private map, not a copy, so a put here changes the
        // default that later reads fall back to.
        Field f = FirebaseRemoteConfig.class.getDeclaredField("defaults");
        f.setAccessible(true);
        return (Map<String, String>) f.get(FirebaseRemoteConfig.getInstance());
    }
}
