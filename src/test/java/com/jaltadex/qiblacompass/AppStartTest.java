/*
 * Drives one full cold start under Robolectric. It checks the application object and the setup of
 * its SDKs, fires the package's launcher intent, and then starts each activity that the screen
 * before it asked for. The start and print helpers share that step: each screen is built through
 * setup, its pending main-thread tasks are run, and its visible texts are printed to standard
 * output for the test log. The stages must run in this order, because each one takes the intent
 * recorded by the stage before it.
 */
package com.jaltadex.qiblacompass;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bugsnag.android.Bugsnag;
import com.jaltadex.qiblacompass.activities.MainActivity;
import com.jaltadex.qiblacompass.activities.MyApplication;
import com.jaltadex.qiblacompass.activities.TutorialActivity;
import com.kochava.base.Tracker;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does and follows it from the splash through the tutorial to the
 * compass screen, printing each screen it reaches; MyApplication has started its SDKs first.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesCompassThroughTutorial() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // The application must have published itself as the static app context during its
        // onCreate.
        assertEquals(app, MyApplication.getAppContext());
        assertEquals("YOUR_BUGSNAG_API_KEY", Bugsnag.getClient().getConfig().getApiKey());
        // Reads each SDK's private static field by reflection. The test takes a non-null value as
        // proof that the application initialized that SDK.
        assertNotNull(ReflectionHelpers.getStaticField(OneSignal.class, "started"));
        assertNotNull(ReflectionHelpers.getStaticField(Tracker.class, "configuration"));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        // Advances the paused main looper's clock by four seconds and runs every task posted for
        // that span, including the splash's delayed hand-off.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        // The splash must finish as it hands off, so it does not stay behind the tutorial.
        assertTrue(splash.isFinishing());
        TutorialActivity tutorial = (TutorialActivity) start(next);
        TextView button = tutorial.findViewById(R.id.tfButton);
        assertEquals("Next", button.getText().toString());
        // Next moves the pager to the second page. Idling then runs the page change before that
        // page's button is looked up.
        button.performClick();
        ShadowLooper.idleMainLooper();
        print(tutorial);

        button = (TextView) tutorial.viewPager.getChildAt(1).findViewById(R.id.tfButton);
        assertEquals("Start", button.getText().toString());
        assertTrue(button.isEnabled());
        button.performClick();
        // One second of clock time lets any delayed task posted by the Start tap run before the
        // next started activity is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        next = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = start(next);
        TextView degree = main.findViewById(R.id.maDegree);
        assertNotNull(degree);
    }

    /** Creates the activity the intent names, shows it and prints it. */
    static Activity start(Intent intent) throws Exception {
        // asSubclass throws ClassCastException when the named class is not an Activity, which
        // fails the test at once.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup takes the activity through create, start, post-create, resume and visible, the
        // same order a real launch uses.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the tasks the activity posted during those callbacks, so the printed texts come
        // from the settled screen.
        ShadowLooper.idleMainLooper();
        print(activity);
        return activity;
    }

    /** Prints the activity's name and the texts it shows. */
    static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped along with its whole subtree, so only text a user could
        // see gets printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out so blank labels do not pad the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are visited in index order, which gives a depth-first listing from the decor
        // view down.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
