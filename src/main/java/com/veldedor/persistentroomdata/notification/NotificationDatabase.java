package com.veldedor.persistentroomdata.notification;

import android.content.Context;

import b4.e_2;
import b4.f_2;
import notificationdao.NotificationDao;

public abstract class NotificationDatabase extends f_2 {
    private static final Object LOCK = new Object();
    private static NotificationDatabase instance;

    /**
     * One instance per process, created under LOCK with the application context. It uses its own
     * file, the package name plus ".notification.db", separate from the address database.
     */
    public static NotificationDatabase getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = e_2.a(context.getApplicationContext(), NotificationDatabase.class, context.getPackageName() + ".notification.db")
                        .a();
            }
            return instance;
        }
    }

    public abstract NotificationDao notificationDao();
}
