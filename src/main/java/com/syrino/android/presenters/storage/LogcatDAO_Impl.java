/*
 * Keeps the app's log lines in Room's logcat_entry table. Inserts go through an insertion adapter
 * that owns the INSERT text and its bindings, reads run a SELECT ordered by id, and pruning runs
 * one shared DELETE inside a transaction. Each method only builds a Single, Completable or
 * LiveData, so the database is touched when that is subscribed to or observed, not when the method
 * is called.
 */
package com.syrino.android.presenters.storage;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syrino.android.data.models.LogcatEntry;

import functions.misc.LogcatQueryCallable;
import functions.misc.TaskCallable;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * LogcatDAO over the Room database, written the way Room generates DAOs; the insert and the
 * queries run in TaskCallable (kind 0) and LogcatQueryCallable.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class LogcatDAO_Impl implements LogcatDAO
{
    /** How many of the newest entries deleteOldLogs keeps. */
    public static final int KEPT_LOGS = 2000;

    public final RoomDatabase database;
    public final EntityInsertionAdapter<LogcatEntry> insertionAdapter;
    private final SharedSQLiteStatement deleteOldLogsStatement;

    public LogcatDAO_Impl(@NonNull final RoomDatabase database)
    {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<LogcatEntry>(database)
        {
            @Override
            @NonNull
            protected String createQuery()
            {
                // nullif turns an id of 0, an entry not yet stored, into NULL so the table picks
                // the id; OR ABORT makes an insert that clashes with an existing id fail.
                return "INSERT OR ABORT INTO `logcat_entry` (`message`,`priority`,`id`) VALUES (?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, final LogcatEntry entity)
            {
                // The indices follow the column order of the query above: 1 message, 2 priority, 3
                // id.
                statement.bindString(1, entity.getMessage());
                statement.bindLong(2, entity.getPriority());
                statement.bindLong(3, entity.getId());
            }
        };
        this.deleteOldLogsStatement = new SharedSQLiteStatement(database)
        {
            @Override
            @NonNull
            protected String createQuery()
            {
                // Keeps the KEPT_LOGS highest ids: with ids 1 to 2500 the subquery lists 501 to
                // 2500 and rows 1 to 500 are deleted; with 2000 rows or fewer nothing is deleted.
                return "DELETE FROM `logcat_entry` WHERE `id` NOT IN (SELECT `id` FROM `logcat_entry` ORDER BY `id` DESC LIMIT " + KEPT_LOGS + ")";
            }
        };
    }

    @Override
    public Single<List<Long>> insertLogs(final LogcatEntry... entries)
    {
        return Single.fromCallable(new TaskCallable(this, entries, 0));
    }

    @Override
    public LiveData<List<LogcatEntry>> getLiveLogs()
    {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `logcat_entry` ORDER BY `id` ASC", 0);
        // Room reruns the query each time logcat_entry changes while the LiveData is observed;
        // false means the query is not wrapped in a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"logcat_entry"}, false, new LogcatQueryCallable(this, query, 0));
    }

    @Override
    public Single<List<LogcatEntry>> getLogs()
    {
        // Each call acquires its own pooled query, since each Single runs separately.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `logcat_entry` ORDER BY `id` ASC", 0);
        return Single.fromCallable(new LogcatQueryCallable(this, query, 2));
    }

    @Override
    public Completable deleteOldLogs()
    {
        return Completable.fromAction(() -> {
            // The statement comes from the shared pool and goes back in finally even when the
            // delete throws; without setTransactionSuccessful, endTransaction rolls the delete
            // back.
            final SupportSQLiteStatement statement = deleteOldLogsStatement.acquire();
            database.beginTransaction();
            try
            {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            }
            finally
            {
                database.endTransaction();
                deleteOldLogsStatement.release(statement);
            }
        });
    }
}
