/*
 * Tests of the reminder scheduler that posts a notification asking the user to open the app: its
 * title and text, the repeating alarm it sets, the notification the alarm posts, and how bad or
 * disabled config turns it off. The singleton is reset by reflection before each test and Firebase
 * gets the XML defaults, so each test starts from the default reminder. Alarms are read and fired
 * through the shadow AlarmManager, and defaults() edits FirebaseRemoteConfig's private defaults
 * map to apply single bad values.
 */
package tech.cytetec.open_me;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.SystemClock;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaltadex.qiblacompass.R;
import com.jaltadex.qiblacompass.activities.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenMeSchedulerTest {
    /**
     * 86,400,000 ms; alarm intervals are checked as whole multiples of it.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the singleton so getInstance builds a new scheduler for this test's application.
        Field f = OpenMeScheduler.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        FirebaseApp.initializeApp(app);
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.compass);
    }

    @Test
    public void splashSchedulesReminderOncePerPeriod() {
        // Starting the splash creates the scheduler with the default texts.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper();
        OpenMeScheduler scheduler = OpenMeScheduler.getInstance(app);
        assertEquals("Open the app to find the qibla wherever you are \uD83D\uDE00", scheduler.getContent());
        assertEquals("Qibla Compass", scheduler.getTitle());
        // A second refresh still leaves one alarm: an elapsed-realtime wakeup repeating every 3
        // days, first due 3 days from now, within a second.
        scheduler.refreshFromRemoteConfig();
        assertEquals(1, alarms.getScheduledAlarms().size());
        ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(3 * DAY, alarm.getIntervalMs());
        assertEquals(SystemClock.elapsedRealtime() + 3 * DAY, alarm.getTriggerAtMs(), 1000);
    }

    @Test
    public void invalidConfigTurnsRemindersOff() throws Exception {
        OpenMeScheduler scheduler = OpenMeScheduler.getInstance(app);
        // Each case alone turns reminders off: an empty ticker, title or content, zero days, or
        // enabled set to false.
        String[][] cases = {{"open_me_ticker", ""}, {"open_me_title", ""}, {"open_me_content", ""},
                {"open_me_days", "0"}, {"open_me_enabled", "false"}};
        for (String[] c : cases) {
            // Resetting the defaults first shows the reminder is on before the one bad value is
            // applied.
            FirebaseRemoteConfig.getInstance().setDefaults(R.xml.compass);
            scheduler.refreshFromRemoteConfig();
            assertTrue(scheduler.isEnabled());
            defaults().put(c[0], c[1]);
            scheduler.refreshFromRemoteConfig();
            // Off means the title is cleared and no alarm remains.
            assertFalse(c[0], scheduler.isEnabled());
            assertNull(scheduler.getTitle());
            assertTrue(c[0], alarms.getScheduledAlarms().isEmpty());
        }
        // After the loop, only the enabled value is bad; removing it turns reminders back on, so a
        // missing key counts as on.
        defaults().remove("open_me_enabled");
        scheduler.refreshFromRemoteConfig();
        assertTrue(scheduler.isEnabled());
    }

    @Test
    public void alarmPostsReminderNotification() throws Exception {
        OpenMeScheduler.getInstance(app).refreshFromRemoteConfig();
        // Sending the alarm's PendingIntent and idling posts the reminder under notification id
        // 777.
        alarms.getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        Notification n = notifications().getNotification(777);
        assertEquals("Qibla Compass", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Open the app to find the qibla wherever you are \uD83D\uDE00",
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Find the qibla", n.tickerText.toString());
        assertEquals(R.drawable.ic_stat_visibility, n.getSmallIcon().getResId());
        assertNotNull(n.getLargeIcon());
        // Tapping the notification opens SplashActivity.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void alarmWhenOffClearsAndCancels() throws Exception {
        OpenMeScheduler scheduler = OpenMeScheduler.getInstance(app);
        scheduler.refreshFromRemoteConfig();
        // Stored enabled=false makes the next alarm post nothing, clear the title and cancel the
        // alarm.
        app.getSharedPreferences("com_jaltadex_qiblacompass_open_me", 0).edit().putBoolean("enabled", false).commit();
        alarms.getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals(0, notifications().size());
        assertNull(scheduler.getTitle());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> defaults() throws Exception {
        Field f = FirebaseRemoteConfig.class.getDeclaredField("defaults");
        f.setAccessible(true);
        // Returns the map object itself, so puts and removes change what the next refresh reads
        // until setDefaults loads the XML again.
        return (Map<String, String>) f.get(FirebaseRemoteConfig.getInstance());
    }
}
