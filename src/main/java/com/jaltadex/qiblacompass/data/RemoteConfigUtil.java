/*
 * Reads single values from Firebase Remote Config, returning null or false when no instance is
 * available.
 */
package com.jaltadex.qiblacompass.data;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigUtil {

    public static String getRemoteString(String key) {
        if (FirebaseRemoteConfig.getInstance() != null) {
            return FirebaseRemoteConfig.getInstance().getString(key);
        } else {
            return null;
        }
    }

    public static boolean getRemoteBoolean(String key) {
        if (FirebaseRemoteConfig.getInstance() != null) {
            return FirebaseRemoteConfig.getInstance().getBoolean(key);
        } else {
            return false;
        }
    }

}
