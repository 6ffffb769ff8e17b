/*
 * getInstance keeps one manager for the process, and its methods only queue tasks and return at
 * once. Because the executor has a single thread, an addNotification followed by getNotifications
 * reads the new row if the insert succeeded, and clearDatabase empties both databases before
 * anything queued after it runs.
 */
package database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veldedor.persistentroomdata.address.AddressDatabase;
import com.veldedor.persistentroomdata.notification.Notification;
import com.veldedor.persistentroomdata.notification.NotificationDatabase;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.core.AppLog;
import callback.NotificationCallback;

/**
 * The app's local databases: saved addresses and notifications. Room refuses the main thread, so
 * each call runs on one background thread, in the order made; callbacks come back on the main thread.
 */
public class DatabaseManager {
    private static DatabaseManager instance;
    private final Context context;
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DatabaseManager(Context context) {
        // Keeps the application context, not the caller's, so the shared instance never holds on
        // to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads can't each create an instance; only the first caller's context
     * is used, and later ones are ignored.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    /** Empties both databases through Room, so the open instances see it at once. */
    public void clearDatabase() {
        executor.execute(() -> {
            AddressDatabase.getInstance(context).clearAllTables();
            NotificationDatabase.getInstance(context).clearAllTables();
        });
    }

    /** The notifications of one type (0 current, 1 archived), newest first. */
    public void getNotifications(int notificationType, NotificationCallback callback) {
        // A RuntimeException from Room is logged and turned into onFailure; either way exactly one
        // callback runs on the main thread, and an empty table gives onSuccess with an empty list.
        executor.execute(() -> {
            try {
                List<Notification> notifications = NotificationDatabase.getInstance(context).notificationDao().getNotifications(notificationType);
                mainHandler.post(() -> callback.onSuccess(notifications));
            } catch (RuntimeException e) {
                AppLog.logException(DatabaseManager.class.getName(), e);
                mainHandler.post(callback::onFailure);
            }
        });
    }

    public void addNotification(Notification notification) {
        // Queued without a callback: the new row id is dropped, and an insert that throws is
        // neither caught here nor reported to the caller.
        executor.execute(() -> NotificationDatabase.getInstance(context).notificationDao().insert(notification));
    }
}
