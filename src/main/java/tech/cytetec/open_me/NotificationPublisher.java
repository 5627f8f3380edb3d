/*
 * Receives the repeating alarm set by OpenMeScheduler and turns it into a notification. If the
 * scheduler is still enabled, it builds a notification from the stored ticker, title and text.
 * Tapping the notification relaunches the app. If the scheduler is disabled, it clears the stored
 * schedule instead. toBitmap turns the app icon into the bitmap used as the large icon.
 */
package tech.cytetec.open_me;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

public class NotificationPublisher extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        OpenMeScheduler scheduler = OpenMeScheduler.getInstance(context);
        if (scheduler.isEnabled()) {
            // The channel ID depends only on the package name, so every alarm reuses the same
            // channel instead of creating a new one.
            String channel = "channel_" + context.getPackageName().hashCode();
            String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            String description = "News about " + appName;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent notificationIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            // NEW_TASK is needed because a receiver context has no activity task. CLEAR_TASK makes
            // a tap start the app fresh rather than bring back an existing back stack.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            // Notification channels exist only from API 26. Below that, the channel ID given to
            // the builder is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channel, appName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription(description);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                    .setContentTitle(scheduler.getTitle())
                    .setContentText(scheduler.getContent())
                    .setSmallIcon(AppResources.Drawables.ic_stat_visibility)
                    .setLargeIcon(toBitmap(ContextCompat.getDrawable(context, context.getApplicationInfo().icon)))
                    .setAutoCancel(true)
                    .setTicker(scheduler.getTicker())
                    .setContentIntent(pendingIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            // The fixed ID 777 makes each reminder replace the previous one in the shade instead
            // of stacking a new entry each period.
            notificationManager.notify(777, builder.build());
        } else {
            // Passing null stores enabled=false and removes all saved fields. The scheduleAlarm
            // call inside saveAndSchedule then cancels the alarm and, now disabled, sets no new
            // one, so this receiver stops firing.
            scheduler.saveAndSchedule(null);
        }
    }

    /**
     * Returns a BitmapDrawable's own bitmap without copying it. Any other drawable is painted onto
     * a new ARGB_8888 bitmap at its intrinsic size.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bmd = (BitmapDrawable) drawable;
            if (bmd.getBitmap() != null) {
                return bmd.getBitmap();
            }
        }
        Bitmap bitmap;
        // Drawables with no intrinsic size report a non-positive width or height, often -1. For
        // them a 1×1 bitmap is used, because createBitmap rejects sizes of zero or less.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // Setting the bounds to the canvas size makes the drawable fill the whole bitmap. Without
        // it, the drawable would draw with whatever bounds it already had.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
