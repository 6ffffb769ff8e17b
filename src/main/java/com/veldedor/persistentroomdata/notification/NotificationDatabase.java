/*
 * Keeps one process-wide Room database for notifications in its own file, named after the package
 * plus ".notification.db", apart from the address database. getInstance builds it once under a
 * lock from the application context.
 */
package com.veldedor.persistentroomdata.notification;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import notificationdao.NotificationDao;

public abstract class NotificationDatabase extends RoomDatabase {
    private static final Object LOCK = new Object();
    private static NotificationDatabase instance;

    public static NotificationDatabase getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                // The distinct file name lets this database sit next to the address one without
                // sharing schema or version.
                instance = Room.databaseBuilder(context.getApplicationContext(), NotificationDatabase.class, context.getPackageName() + ".notification.db")
                        .build();
            }
            return instance;
        }
    }

    public abstract NotificationDao notificationDao();
}
