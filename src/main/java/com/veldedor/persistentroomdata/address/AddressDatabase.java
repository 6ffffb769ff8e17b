package com.veldedor.persistentroomdata.address;

import android.content.Context;

import addressdao.AddressDao;
import b4.e_2;
import b4.f_2;

public abstract class AddressDatabase extends f_2 {
    private static final Object LOCK = new Object();
    private static AddressDatabase instance;

    /**
     * One instance per process, created under LOCK. Using the application context keeps no
     * Activity alive. The file name is the package name plus ".db".
     */
    public static AddressDatabase getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = e_2.a(context.getApplicationContext(), AddressDatabase.class, context.getPackageName() + ".db")
                        .a();
            }
            return instance;
        }
    }

    public abstract AddressDao addressDao();
}
