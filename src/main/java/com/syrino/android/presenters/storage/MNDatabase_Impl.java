/*
 * Wires MNDatabase into Room. createOpenHelper gives Room an open helper whose callback, built on
 * MNDatabaseOpenDelegate, checks the stored schema identity on open; the invalidation tracker
 * watches logcat_entry so the DAO's LiveData refreshes; logcatDao makes one LogcatDAO_Impl lazily.
 * Static accessors let the delegate reach Room's protected callback list and database field.
 */
package com.syrino.android.presenters.storage;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import functions.misc.MNDatabaseOpenDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MNDatabase as Room generates it (Room.databaseBuilder finds it by this name): the open helper
 * with the schema of MNDatabaseOpenDelegate, the invalidation tracker of table logcat_entry, and
 * the accessors the delegate uses for the open callbacks and the open database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MNDatabase_Impl extends MNDatabase
{
    /** Identity of the version 2 schema; the same value MNDatabaseOpenDelegate stores. */
    private static final String IDENTITY_HASH = "127d215d7a50eb88bb86e2086d1f47e3";

    private volatile LogcatDAO logcatDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config)
    {
        // The same hash is passed as both the identity and the legacy hash, so a database file
        // opens only when it stores this value; otherwise Room refuses it rather than read a
        // different schema.
        final SupportSQLiteOpenHelper.Callback openCallback =
            new RoomOpenHelper(config, new MNDatabaseOpenDelegate(this), IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration
            .builder(config.context)
            .name(config.name)
            .callback(openCallback)
            .build();
        // The factory comes from the builder's configuration, so any SQLite factory set there is
        // used.
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker()
    {
        // There are no shadow tables and no views, so both maps stay empty; logcat_entry is the
        // only table whose changes are tracked.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "logcat_entry");
    }

    @Override
    public void clearAllTables()
    {
        // Room throws when this runs on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try
        {
            super.beginTransaction();
            db.execSQL("DELETE FROM `logcat_entry`");
            super.setTransactionSuccessful();
        }
        finally
        {
            super.endTransaction();
            // These run after the delete is committed: the checkpoint writes the write-ahead log
            // into the file and VACUUM shrinks it; VACUUM fails inside a transaction, hence the
            // check.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) db.execSQL("VACUUM");
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters()
    {
        final HashMap<Class<?>, List<Class<?>>> converters = new HashMap<>();
        // LogcatDAO needs no type converters, so its list is empty.
        converters.put(LogcatDAO.class, Collections.<Class<?>>emptyList());
        return converters;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs()
    {
        return new HashSet<>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs)
    {
        return new ArrayList<>();
    }

    @Override
    public LogcatDAO logcatDao()
    {
        // Double-checked creation: the unlocked read skips the lock once the DAO exists, the
        // second check under the lock stops two threads from each making one, and volatile makes
        // the finished object visible to other threads.
        if (logcatDao != null) return logcatDao;
        synchronized (this)
        {
            if (logcatDao == null) logcatDao = new LogcatDAO_Impl(this);
            return logcatDao;
        }
    }

    // Accessors of the open helper delegate (MNDatabaseOpenDelegate)

    public static List<? extends RoomDatabase.Callback> getCreateCallbacks(final MNDatabase_Impl database)
    {
        // All three accessors return the same callback list; the caller chooses which callback
        // method runs.
        return database.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getOpenCallbacks(final MNDatabase_Impl database)
    {
        return database.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getDropCallbacks(final MNDatabase_Impl database)
    {
        return database.mCallbacks;
    }

    /** Public for the open helper delegate, which sits in another package. */
    @Override
    public void internalInitInvalidationTracker(@NonNull final SupportSQLiteDatabase db)
    {
        super.internalInitInvalidationTracker(db);
    }

    public static void setDatabase(final MNDatabase_Impl database, final SupportSQLiteDatabase db)
    {
        database.mDatabase = db;
    }
}
