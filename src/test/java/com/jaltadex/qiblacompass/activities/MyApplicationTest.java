package com.jaltadex.qiblacompass.activities;

import android.app.Application;

import com.bugsnag.android.Bugsnag;
import com.kochava.base.Tracker;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void onCreateStartsSdksAndAppContext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertEquals(app, MyApplication.getAppContext());
        assertEquals("YOUR_BUGSNAG_API_KEY", Bugsnag.getClient().getConfig().getApiKey());
        assertNotNull(started(OneSignal.class, "started"));
        assertNotNull(started(Tracker.class, "configuration"));
    }

    private static Object started(Class<?> sdk, String name) throws Exception {
        Field f = sdk.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }
}
