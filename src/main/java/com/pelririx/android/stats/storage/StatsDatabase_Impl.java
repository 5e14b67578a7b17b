/*
 * Room database class for the stats store. createOpenHelper wires StatsOpenHelperDelegate into a
 * RoomOpenHelper, so schema creation and checks run when the file opens. createInvalidationTracker
 * watches the Event table, and statsDao builds a single StatsDao_Impl on first use. The static
 * helpers expose the protected mCallbacks, mDatabase and invalidation setup to code outside this
 * class hierarchy.
 */
package com.pelririx.android.stats.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.stats.storage.StatsOpenHelperDelegate;

import dao.StatsDao;
import dao.StatsDao_Impl;

import java.util.List;

/**
 * Room's implementation of {@link StatsDatabase} (schema version 1, table Event).
 */
public final class StatsDatabase_Impl extends StatsDatabase {
    private volatile StatsDao statsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new StatsOpenHelperDelegate(this), "08886becf9a777ef06619ecb2ee68756");
        // The configuration's factory builds the real SQLite helper, with RoomOpenHelper as its
        // callback for create, upgrade and open.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "Event");
    }

    @Override
    public void clearAllTables() {
        // assertNotMainThread rejects main-thread calls unless the database allows them.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // Runs as one transaction; if execSQL throws, endTransaction in finally ends it
            // without marking success, so nothing is committed.
            super.beginTransaction();
            db.execSQL("DELETE FROM `Event`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public StatsDao statsDao() {
        // Double-checked locking: the volatile field lets the unsynchronized first read see a
        // fully built DAO, and the second check stops two threads from building two.
        if (statsDao == null) {
            synchronized (this) {
                if (statsDao == null) {
                    statsDao = new StatsDao_Impl(this);
                }
            }
        }
        return statsDao;
    }

    public static List<RoomDatabase.Callback> getCallbacks(StatsDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static void setRoomDatabase(StatsDatabase_Impl impl, SupportSQLiteDatabase db) {
        impl.mDatabase = db;
    }

    public static void initInvalidationTracker(StatsDatabase_Impl impl, SupportSQLiteDatabase db) {
        impl.internalInitInvalidationTracker(db);
    }
}
