/*
 * Stores the notification on/off switch as a boolean under key qf_notification in the private
 * qf_settings preferences file, defaulting to enabled.
 */
package com.jaltadex.qiblacompass.util;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationSettings {

    public static boolean isNotificationEnabled(Context context){
        return getBoolean(context, "qf_notification", true);
    }

    public static void setNotificationEnabled(Context context, boolean value){
        putBoolean(context, "qf_notification", value);
    }

    private static boolean getBoolean(Context context, String key, boolean value) {
        // With a null context, nothing is read and the given default is returned.
        return context != null ? context.getSharedPreferences("qf_settings", Context.MODE_PRIVATE).getBoolean(key, value) : value;
    }

    private static void putBoolean(Context context, String key, boolean value) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("qf_settings", Context.MODE_PRIVATE).edit();
            editor.putBoolean(key, value);
            // apply saves in the background without waiting, while the in-memory value updates at
            // once.
            editor.apply();
        }
    }
}
