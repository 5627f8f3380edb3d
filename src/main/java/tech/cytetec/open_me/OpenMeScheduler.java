/*
 * Keeps a repeating reminder schedule in private SharedPreferences and drives AlarmManager from
 * it. refreshFromRemoteConfig reads the open_me_* Firebase Remote Config keys and builds a
 * NotificationContent, or null when the feature is off or the data is incomplete. saveAndSchedule
 * writes that content, or clears it, and then re-arms the alarm from what was stored. The alarm
 * fires NotificationPublisher, which reads the same preferences through the public getters.
 */
package tech.cytetec.open_me;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import tech.cytetec.emoji.EmoticonDecoder;

// Регулярно просить пользователя зайти в приложение
public class OpenMeScheduler {
    /**
     * A lazily created singleton shared by the app and NotificationPublisher. It holds the
     * application context, so no activity is kept alive.
     */
    private static OpenMeScheduler instance;

    private Context context;

    private OpenMeScheduler(Context context) {
        this.context = context;
    }

    public static OpenMeScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new OpenMeScheduler(context.getApplicationContext());
        }

        return instance;
    }

    public void refreshFromRemoteConfig() {
        NotificationContent nm = null;

        FirebaseRemoteConfig rc = FirebaseRemoteConfig.getInstance();
        // The feature counts as on unless open_me_enabled exists and is false. If the key was
        // never defined under the open_me prefix, the remaining checks decide alone.
        if (!rc.getKeysByPrefix("open_me").contains("open_me_enabled") || rc.getBoolean("open_me_enabled")) {
            String ticker = rc.getString("open_me_ticker");
            String title = rc.getString("open_me_title");
            String content = rc.getString("open_me_content");
            long days = rc.getLong("open_me_days");
            // All three strings must be non-empty and days must be at least 1. If any check fails,
            // nm stays null and the saved schedule is disabled and wiped.
            if (ticker != null && !ticker.isEmpty() && title != null && !title.isEmpty() && content != null && !content.isEmpty() && days >= 1) {
                nm = new NotificationContent().setTicker(ticker).setTitle(title).setContent(EmoticonDecoder.decode(content)).setPeriod((int) days);
            }
        }

        saveAndSchedule(nm);
    }

    void saveAndSchedule(NotificationContent content) {
        // The save must come first, because scheduleAlarm reads enabled, period and next_run back
        // from the preferences just written.
        saveConfig(content);
        scheduleAlarm();
    }

    public void scheduleAlarm() {
        // если есть старое расписание, аннулировать
        PendingIntent pendingIntent = createPendingIntent();
        AlarmManager alarmManager = getAlarmManager(context);
        // Cancelling works because createPendingIntent always builds an equal broadcast intent
        // with the same request code, so it matches the alarm set earlier.
        alarmManager.cancel(pendingIntent);

        if (isEnabled()) {
            long interval = getPeriod() * AlarmManager.INTERVAL_DAY;
            long remaining = getNextRun();
            // next_run is wall-clock time, but the alarm uses elapsed realtime, so the remaining
            // wall-clock gap is added to elapsedRealtime. Example: period 3 gives an interval of
            // 259,200,000 ms. A next_run saved at that distance ahead puts the first trigger three
            // days out. If next_run has already passed, the trigger time is in the past and
            // AlarmManager fires promptly.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + remaining - System.currentTimeMillis(),
                    interval, pendingIntent);
        }
    }

    private void saveConfig(NotificationContent content) {
        SharedPreferences pref = getPrefs();
        SharedPreferences.Editor editor = pref.edit();
        // A null content acts as the off switch. It sets enabled=false and removes every other
        // key.
        editor.putBoolean("enabled", content != null);
        if (content == null) {
            editor.remove("next_run");
            editor.remove("period");
            editor.remove("ticker");
            editor.remove("title");
            editor.remove("content");
        } else {
            // The period is an int multiplied by a long constant, so the product is computed in
            // long and cannot overflow int for large day counts.
            long interval = content.getPeriod() * AlarmManager.INTERVAL_DAY;
            long nextRun = System.currentTimeMillis() + interval;
            editor.putLong("next_run", nextRun);
            editor.putInt("period", content.getPeriod());
            editor.putString("ticker", content.getTicker());
            editor.putString("title", content.getTitle());
            editor.putString("content", content.getContent());
        }
        // commit writes the values synchronously before scheduleAlarm runs.
        editor.commit();
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private SharedPreferences getPrefs() {
        // Scoped per package, so an app id a.b.c gives the prefs file a_b_c_open_me.
        String prefsName = context.getPackageName().replace('.', '_') + "_open_me";
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        return getPrefs().getBoolean("enabled", false);
    }

    public String getTicker() {
        return getPrefs().getString("ticker", null);
    }

    public String getTitle() {
        return getPrefs().getString("title", null);
    }

    public String getContent() {
        return getPrefs().getString("content", null);
    }

    private int getPeriod() {
        // Defaults to 7 days when no period has been saved.
        return getPrefs().getInt("period", 7);
    }

    private long getNextRun() {
        // Without a saved next_run, the next run is one full period from now.
        return getPrefs().getLong("next_run", System.currentTimeMillis() + getPeriod() * AlarmManager.INTERVAL_DAY);
    }

    private PendingIntent createPendingIntent() {
        Intent intent = new Intent(context, NotificationPublisher.class);
        // The request code is the package name's hash. Together with FLAG_UPDATE_CURRENT, every
        // call returns the same PendingIntent identity, which both cancel and setInexactRepeating
        // depend on.
        return PendingIntent.getBroadcast(context, context.getPackageName().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
