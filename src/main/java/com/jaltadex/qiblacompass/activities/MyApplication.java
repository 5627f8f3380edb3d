/*
 * Application subclass that keeps a static reference to itself and, in onCreate, starts the
 * analytics, push-notification, attribution and crash-reporting SDKs once per process.
 */
package com.jaltadex.qiblacompass.activities;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.flurry.android.FlurryAgent;
import com.kochava.base.Tracker;
import com.onesignal.OneSignal;

public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any SDK starts, so getAppContext works from this point on; a call made before
        // onCreate runs would find instance null.
        instance = this;
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10000)
                .withLogLevel(Log.VERBOSE)
                .build(this, "YOUR_FLURRY_API_KEY");
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        // Kochava
        Tracker.configure(new Tracker.Configuration(getApplicationContext())
                .setAppGuid("YOUR_KOCHAVA_APP_GUID")
                .setLogLevel(3)
        );
        // Bugsnag
        Bugsnag.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files are
        // available when the SDKs are initialized.
        MultiDex.install(this);
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

}
