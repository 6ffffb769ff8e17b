/*
 * Holds one process-wide Room database for addresses, stored in a file named after the package
 * plus ".db". getInstance builds it once under a lock from the application context, and
 * AddressDatabase_Impl supplies the DAO.
 */
package com.veldedor.persistentroomdata.address;

import android.content.Context;

import addressdao.AddressDao;
import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AddressDatabase extends RoomDatabase {
    private static final Object LOCK = new Object();
    private static AddressDatabase instance;

    /**
     * The lock is taken on every call, even after the instance exists, so only one database object
     * is ever built.
     */
    public static AddressDatabase getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                // The application context keeps the database from holding on to the Activity or
                // Service that first asked for it.
                instance = Room.databaseBuilder(context.getApplicationContext(), AddressDatabase.class, context.getPackageName() + ".db")
                        .build();
            }
            return instance;
        }
    }

    public abstract AddressDao addressDao();
}
