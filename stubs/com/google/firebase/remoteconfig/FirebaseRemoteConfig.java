// Stand-in for Google's Firebase Remote Config SDK (not available here): the client's local work,
// without the server. Defaults come from an XML resource; activated values override them. There
// is no server, so fetch() succeeds at once without getting anything new.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";
    private static final Pattern TRUE_VALUE =
            Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    /** The one instance in this process. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        // Works before FirebaseApp is initialized; the real getInstance() throws
        // IllegalStateException then.
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        // Kept but never read here; the SDK applies them to its fetches.
        this.settings = settings;
    }

    /**
     * Replaces the defaults with the entries of an XML resource:
     * {@code <defaultsMap><entry><key>K</key><value>V</value></entry>...</defaultsMap>}.
     * Entries without a key or a value are skipped. Needs FirebaseApp to be initialized.
     */
    public synchronized void setDefaults(int resourceId) {
        Map<String, String> parsed = new HashMap<>();
        XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext()
                .getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                    event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) {
                            parsed.put(key, value);
                        } else {
                            Log.w(TAG, "Skipping a defaults entry without a key or a value.");
                        }
                    }
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "Could not read the defaults XML.", e);
        } finally {
            parser.close();
        }
        defaults = parsed;
    }

    /** "" for unknown keys. */
    public synchronized String getString(String key) {
        String value = valueOf(key);
        return value != null ? value : "";
    }

    /** True for 1, true, t, yes, y or on in any case; false otherwise and for unknown keys. */
    public synchronized boolean getBoolean(String key) {
        String value = valueOf(key);
        // Any other value is false here; the SDK throws IllegalArgumentException for a value that
        // is neither a true nor a false word.
        return value != null && TRUE_VALUE.matcher(value).matches();
    }

    /** 0 for unknown keys and values that are not whole numbers. */
    public synchronized long getLong(String key) {
        String value = valueOf(key);
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            // The SDK throws IllegalArgumentException here; this stub gives 0.
            return 0;
        }
    }

    /** Keys of the defaults and the active values that start with the prefix. */
    public synchronized Set<String> getKeysByPrefix(String prefix) {
        String p = prefix != null ? prefix : "";
        Set<String> keys = new TreeSet<>();
        for (String key : defaults.keySet()) {
            if (key.startsWith(p)) {
                keys.add(key);
            }
        }
        for (String key : active.keySet()) {
            if (key.startsWith(p)) {
                keys.add(key);
            }
        }
        return keys;
    }

    /** Makes fetched values active; fetch() never gets any, so there is nothing to activate. */
    public synchronized boolean activateFetched() {
        return false;
    }

    /** Already completed successfully; nothing new is fetched, as there is no server. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.forResult(null);
    }

    private String valueOf(String key) {
        String value = active.get(key);
        return value != null ? value : defaults.get(key);
    }
}
