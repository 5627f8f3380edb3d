/*
 * Posts and removes a single app notification that opens SplashActivity when tapped. Its title,
 * body and ticker are read from remote config at the moment it is shown. It uses notification id 2
 * on channel notify_02, so showNotification replaces its own earlier notification and
 * cancelNotification removes it.
 */
package com.jaltadex.qiblacompass.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.jaltadex.qiblacompass.R;
import com.jaltadex.qiblacompass.activities.SplashActivity;
import com.jaltadex.qiblacompass.data.RemoteConfigUtil;

public class NotificationHelper {

    public static void showNotification(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // CLEAR_TOP closes the activities above an existing SplashActivity in the task instead of
        // stacking another one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // put data you'd like to pass with notification here
        intent.putExtra("title", "title");
        intent.putExtra("text", "text");

        // Create a PendingIntent to wrap the Intent
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The same id goes to the builder and to the channel created below; on Android O and later
        // the notification is only shown if that channel exists.
        String channelId = "notify_02";
        // Setup notification
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, channelId)
                .setDefaults(0)
                .setSmallIcon(R.mipmap.logo)
                .setTicker(RemoteConfigUtil.getRemoteString("NOTIFICATION_FIRST_TICKER"))
                .setContentTitle(RemoteConfigUtil.getRemoteString("NOTIFICATION_FIRST_TITLE"))
                .setContentText(RemoteConfigUtil.getRemoteString("NOTIFICATION_FIRST_BODY"))
                .setContentIntent(pIntent)
                .setAutoCancel(true)
                .setOngoing(false);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //Android SDK O atau yang lebih baru
            // Vibrate diTurnOff and Sound diTurnOff
            NotificationChannel mChannel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            // Null sound plus disabled lights and vibration make the channel silent, matching
            // setDefaults(0) used for older releases.
            mChannel.setSound(null,null);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        if (notificationManager != null) {
            notificationManager.notify(2, notification.build());
        }
    }

    public static void cancelNotification(Context context){
        // Cancels by the same id 2 that showNotification posts with; a null manager is skipped.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(manager != null)
            manager.cancel(2);
    }
}
