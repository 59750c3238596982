/*
 * Posts the app's status-bar notifications through two channels: a high-importance alert channel
 * used by notification(), and a silent low-importance channel for progress bars.
 * notification_progress() must run before updateProgress() or cancel(), because it is the only
 * method that fills the static managerCompat and builder those two reuse. The static builder holds
 * one progress notification at a time, so a second notification_progress() call makes later
 * updateProgress() calls post the newer builder's title and text.
 */
package com.ixnevik.master.sdk.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.R;

public class NotificationUtils {

    private static final String CHANNEL_NAME = "ndevor";
    private static final String CHANNEL_DESCRIPTION = "ndevor's notification";

    /**
     * Android keeps a channel's sound, vibration and importance from its first creation, and
     * re-creating a channel with an existing id does not change them, so the channel settings
     * below take effect only under an id the device has not seen yet.
     */
    public static final String CHANNEL_ID = "ndevor_channel_id_3";

    /**
     * Every notification() call posts under this same id, so a new message replaces the previous
     * one instead of stacking.
     */
    private static final int notifyId = 0;

    private static NotificationManagerCompat managerCompat;
    private static NotificationCompat.Builder builder;
    private static Notification notification;

    /**
     * Public ids, distinct from notifyId and from each other; passing one to
     * notification_progress() and then to updateProgress() and cancel() keeps that progress bar
     * apart from the alerts.
     */
    public  static final int notifyId_ftpdownload = 33333;
    public  static final int notifyId_otadownload = 55555;

    public static void notification(Context context, String message, PendingIntent pendingIntent) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        // The vibration pattern is a 0 ms delay followed by alternating 200 ms on and off periods;
        // on Android O and later the channel's pattern and sound set below govern instead of these
        // builder values.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle("Ndevor")
                .setContentText(message)
                .setWhen(System.currentTimeMillis())
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setSmallIcon(R.drawable.ic_notify_ndevor)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(defaultSoundUri)
                .setVibrate(new long[] {0L, 200L, 200L, 200L, 200L, 200L})
                .setAutoCancel(true);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        // The channel is created on every call, before the empty-message check, so it exists even
        // when nothing is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(CHANNEL_DESCRIPTION);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{0L, 200L, 200L, 200L, 200L, 200L});
            channel.setSound(defaultSoundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel.setBypassDnd(true);
            getNotificationManager().createNotificationChannel(channel);
        }
        // An empty message posts nothing; a null message throws here, after the channel has
        // already been created.
        if (!message.equals("")) {
            managerCompat.notify(notifyId, builder.build());
        }
    }

    /**
     * Resolves the framework manager from the application instance, not from the caller's context.
     */
    private static NotificationManager getNotificationManager() {
        return (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 取消所有通知
     */
    public static void removeNotification() {
        NotificationManager notificationManager = getNotificationManager();
        // cancelAll() removes every notification this app has posted, progress bars included, so
        // it also covers the cancel of notifyId just before it.
        notificationManager.cancel(notifyId);
        notificationManager.cancelAll();

    }

    public static void notification_progress(int id, Context context, String message, PendingIntent pendingIntent) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        managerCompat = NotificationManagerCompat.from(context);
        builder = new NotificationCompat.Builder(context, "ndevor_progress")
                .setContentTitle("Ndevor")
                .setContentText(message)
                .setWhen(System.currentTimeMillis())
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setSmallIcon(R.drawable.ic_notify_ndevor)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        // A determinate bar with maximum 100 starting at 0; updateProgress() keeps the same
        // maximum, so progress values act as percentages.
        builder.setProgress(100, 0, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("ndevor_progress", "ndevor_progress", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("ndevor_progress");
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.enableLights(false);
            channel.setBypassDnd(true);
            // A null sound keeps progress updates silent on Android O and later.
            channel.setSound(null,null);
            getNotificationManager().createNotificationChannel(channel);
        }
        // As in notification(), an empty message posts nothing, yet builder and managerCompat have
        // already been replaced, so a later updateProgress() posts the bar anyway.
        if (!message.equals("")) {
            notification =  builder.build();
            managerCompat.notify(id, notification);
        }
    }

    public static void updateProgress(int id,int progress)
    {
        // Example: progress 42 shows the bar 42% full; setOnlyAlertOnce keeps each repost from
        // sounding or vibrating again while the notification is still showing.
        builder.setProgress(100, progress, false);
        builder.setOnlyAlertOnce(true);
        managerCompat.notify(id, builder.build());
    }

    public static void cancel(int id)
    {
        // Cancels through the manager saved by the latest notification_progress(); before any such
        // call managerCompat is null and this throws.
        managerCompat.cancel(id);
    }
}
