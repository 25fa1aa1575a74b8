package com.tortafen.sdk.networkInfoCollection.room;

import android.content.Context;

import dao.NetworkInfoDao;

import z2.t_2;
import z2.u_2;

public abstract class AppDatabase extends u_2 {

    private static AppDatabase database;
    private static final Object lock = new Object();

    /**
     * All callers share one instance, and the lock stops two first calls from each building one.
     * The application context keeps a shorter-lived context from being held.
     */
    public static AppDatabase getInstance(Context context) {
        synchronized (lock) {
            if (database == null) {
                database = t_2.a(context.getApplicationContext(), AppDatabase.class, "collection.db").e().d();
            }
            return database;
        }
    }

    public abstract NetworkInfoDao networkInfoDao();

    /**
     * Reads the DAO from the shared static instance, not from this one.
     */
    public NetworkInfoDao getNetworkInfoDao() {
        return database.networkInfoDao();
    }
}
