package tech.cytetec.ad_facade.b;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.greenrobot.eventbus.EventBus;

import tech.cytetec.ad_facade.AdBomb;

/**
 * This activity handles the following tasks:
 * <p>
 * 1) initialize firebase remote config and fetch the config from the server
 * 2) request an ad object from subclasses and load it.
 * 3) open the next activity when the ad completes, or after a delay if there is no ad.
 * 4) finish this activity when ad (if any) is closed.
 * <p>
 * Configurations should be accessed through {@link #remoteConfig} once {@link #onConfigReady()} is called.
 * <p>
 * Please note that SplashActivity's lifecycle methods such as {@link #onResume()} can be called more than once
 * Please handle them appropriately.
 */


public abstract class SplashActivity2 extends AppCompatActivity {

    protected FirebaseRemoteConfig remoteConfig;

    private Handler handler;
    private AdBomb ad = null;

    /**
     * A flag showing whether the next activity has been started.
     */
    private boolean navigated = false;

    /**
     * A flag showing whether firebase remote config has been loaded.
     */

    private boolean configReady = false;

    /**
     * A flag showing whether this Splash instance is started.
     */
    private boolean started = false;

    /**
     * A flag showing whether next activity can be started if navigated is false.
     */
    private boolean nextReady = false;

    /**
     * A flag showing whether this Splash instance has been finished.
     */
    private boolean finished = false;

    /**
     * A flag showing whether this Splash instance can be finished if finished is false.
     */
    private boolean closeReady = false;

    /**
     * A flag showing whether this splash shows an ad before the next activity.
     */
    private boolean adEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per instance. If false, no ad is built and the next screen opens after the
        // delay.
        adEnabled = shouldShowAds();
        initRemoteConfig();
        handler = new Handler();
    }

    private void initRemoteConfig() {
        try {
            // Throws IllegalStateException where Firebase cannot start. That case is handled below
            // so the splash still moves on.
            FirebaseApp.initializeApp(getApplicationContext());
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build();
            remoteConfig.setConfigSettings(configSettings);
            Integer resId = getDefaultsResId();
            if (resId != null)
                remoteConfig.setDefaults(resId);
            // Applies values fetched on an earlier run before the new fetch, so they are usable at
            // once.
            remoteConfig.activateFetched();
            // 600 is the cache expiration in seconds; a fetch within 10 minutes of the last one
            // may reuse cached values.
            remoteConfig.fetch(600)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                remoteConfig.activateFetched();
                            }
                            // Set even when the fetch fails, so a network error cannot leave the
                            // splash stuck. Defaults or earlier values apply.
                            configReady = true;
                            onConfigReady();
                            tryStartAds();
                        }
                    });
        } catch (IllegalStateException ex) {
            Log.w("Abr/DefaultSplash", "firebase is not available.", ex);
            configReady = true;
            tryStartAds();
        }
    }

    protected abstract void onConfigReady();

    protected int getDelaySeconds() {
        return 3;
    }

    protected int getAdTimeoutSeconds() {
        return 15;
    }

    /**
     * Runs only when both the config is ready and the activity is started. It is called from each
     * side, so whichever happens last starts the ads. After onStop and a later onStart it runs
     * again and builds a new ad.
     */
    private void tryStartAds() {
        if (configReady && started) {
            ad = adEnabled ? createAd() : null;
            if (null == ad) {
                // No ad: wait the delay (3 × 1000 = 3000 ms by default), then navigate and finish.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openNextScreen();
                        finishSplash();
                    }
                }, getDelaySeconds() * 1000);
            } else {
                // The ad is loaded now but fired only after the delay. The ad's own timeout (15 s
                // by default) governs completion.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ad.fire();
                    }
                }, getDelaySeconds() * 1000);
                ad.setDelaySeconds(getAdTimeoutSeconds())
                        .setOnComplete(new Runnable() {
                            @Override
                            public void run() {
                                openNextScreen();
                            }
                        }).setOnClosed(new Runnable() {
                    @Override
                    public void run() {
                        finishSplash();
                    }
                }).load();
            }
            // Clears a close event left by an earlier splash so it does not linger.
            ActivityClosedEvent evt = EventBus.getDefault().getStickyEvent(ActivityClosedEvent.class);
            if (evt != null) {
                EventBus.getDefault().removeStickyEvent(evt);
            }
        }
    }

    private void cancelAds() {
        // Drops pending delayed tasks, so a stopped splash neither fires an ad nor navigates
        // later.
        handler.removeCallbacksAndMessages(null);
        if (ad != null) {
            ad.cancel();
            ad = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        tryStartAds();
    }

    @Override
    protected void onStop() {
        // Cleared before cancelling so a config callback arriving while stopped does not start
        // ads.
        started = false;
        cancelAds();
        super.onStop();
    }

    protected boolean shouldShowAds() {
        return true;
    }

    protected abstract AdBomb createAd();

    /**
     * Idempotent: the UI-thread check on navigated makes repeated calls from the timer and the ad
     * start at most one activity.
     */
    protected void openNextScreen() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!navigated) {
                    nextReady = true;
                    navigated = true;
                    Intent intent = new Intent(SplashActivity2.this, getNextActivityClass());
                    onPrepareIntent(intent);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Finishes only after navigation has happened. Otherwise it only sets closeReady, and this
     * activity stays open.
     */
    protected void finishSplash() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!finished) {
                    closeReady = true;
                    if (navigated) {
                        finished = true;
                        finish();
                        // Sticky so a listener that subscribes after the finish still receives it.
                        EventBus.getDefault().postSticky(new ActivityClosedEvent(SplashActivity2.this.getClass()));
                    }
                }
            }
        });
    }

    protected void onPrepareIntent(Intent intent) {
    }

    protected abstract Class<?> getNextActivityClass();

    protected abstract Integer getDefaultsResId();
}
