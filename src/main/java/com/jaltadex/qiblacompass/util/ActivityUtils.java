/*
 * Reports whether an activity can still be used: not null, not finishing and not destroyed.
 */
package com.jaltadex.qiblacompass.util;

import android.app.Activity;
import android.os.Build;

public class ActivityUtils {

    public static boolean isActivityAlive(Activity activity) {
        boolean isDestroyed = false;
        // isDestroyed exists from API 17; older releases check only isFinishing.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isDestroyed = activity.isDestroyed();
        }
        return !(activity == null || isDestroyed || activity.isFinishing());
    }
}
