/*
 * Stores each incoming push as a Notification row stamped with the current time in UTC format. It
 * then posts a system notification that opens NotificationActivity. Finally it asks the current
 * refreshListener, if there is one, to reload orders on the main thread. Title and message come
 * from the data payload keys, so a missing key leaves them null.
 */
package com.veldedor;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.iqdelivery.R;
import com.veldedor.parser.ParseContent;
import com.veldedor.persistentroomdata.notification.Notification;

import java.util.Date;

import app.core.AppPreferences;
import database.DatabaseManager;

/**
 * Receives the push messages of the user's topic (data "title" and "message"): keeps each as a
 * current notification and shows it, with a sound only while the settings allow it; the orders
 * screen in front then reloads its current orders.
 */
public class MessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Notification notification = new Notification();
        notification.setTitle(remoteMessage.getData().get("title"));
        notification.setMessage(remoteMessage.getData().get("message"));
        // The date is stamped on arrival, not taken from the message.
        notification.setDate(ParseContent.getInstance().utcDateTimeFormat.format(new Date()));
        DatabaseManager.getInstance(this).addNotification(notification);

        // A channel's sound is fixed when it is made, so the setting picks one of two channels.
        boolean sound = AppPreferences.getInstance(this).isPushNotificationSoundOn();
        // Example: with sound on, the channel is "notifications" at default importance; with sound
        // off, it is "notifications_silent" at low importance.
        String channelId = sound ? "notifications" : "notifications_silent";
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every message; creating a channel that already exists keeps its sound and
            // importance. Below API 26 there are no channels.
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    getString(sound ? R.string.text_notifications : R.string.text_silent_notifications),
                    sound ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW));
        }
        // Request code 0 and an intent with no extras: every notification opens the same list
        // screen.
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, NotificationActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // The id comes from the clock cut to an int, so messages arriving at different times get
        // separate entries instead of replacing each other.
        manager.notify((int) System.currentTimeMillis(), new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_menu_notification)
                .setDefaults(sound ? NotificationCompat.DEFAULT_SOUND : 0)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getMessage())
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());

        // the orders screen in front reloads its current orders
        new Handler(Looper.getMainLooper()).post(() -> {
            if (BaseActivity.refreshListener != null) {
                BaseActivity.refreshListener.loadOrders();
            }
        });
    }
}
