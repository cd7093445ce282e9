/*
 * Runs a Room query for logcat entries when called and shapes the cursor into a result chosen by
 * kind. Kind 1 reads one integer from the first column of the first row. Every other kind maps
 * each row to a LogcatEntry and returns the list. The cursor is closed in a finally block on each
 * path, and finalize releases the RoomSQLiteQuery whatever the kind. The DAO supplies only its
 * database.
 */
package functions.misc;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.syrino.android.data.models.LogcatEntry;
import com.syrino.android.presenters.storage.LogcatDAO_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs a query against the logcat entries: kinds 0 and default return the list of entries,
 * kind 1 returns a single Integer.
 */
@SuppressWarnings("ALL")
public final class LogcatQueryCallable implements Callable {
    public final int kind;
    public final LogcatDAO_Impl dao;
    public final RoomSQLiteQuery query;

    public LogcatQueryCallable(final LogcatDAO_Impl dao, final RoomSQLiteQuery query, final int kind) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                ArrayList<LogcatEntry> arrayList;
                // The false argument asks DBUtil not to copy the cursor into memory, and null
                // passes no cancellation signal.
                Cursor result = DBUtil.query(dao.database, query, false, null);

                // All cursor reads sit inside try, so the close in finally still runs when a
                // column lookup throws.
                try {
                    // Indexes
                    int iMessage = CursorUtil.getColumnIndexOrThrow(result, "message");
                    int iPriority = CursorUtil.getColumnIndexOrThrow(result, "priority");
                    int iId = CursorUtil.getColumnIndexOrThrow(result, "id");

                    // The list is sized to the row count up front; no rows give an empty list, not
                    // null.
                    arrayList = new ArrayList<>(result.getCount());

                    while (result.moveToNext()) {
                        LogcatEntry item = new LogcatEntry(
                                result.getString(iMessage),
                                result.getInt(iPriority));

                        // The constructor takes only message and priority, so the row's id is set
                        // afterwards; without this step the stored id would be lost.
                        item.setId(result.getLong(iId));
                        arrayList.add(item);
                    }
                }
                finally {
                    result.close();
                }

                return arrayList;
            }

            case 1: {
                RoomDatabase database = dao.database;
                Integer integer = null;

                Cursor result = DBUtil.query(database, query, false, null);

                try {
                    // moveToFirst is false on an empty result, and isNull catches a NULL value. A
                    // single row holding 0 returns 0, while no rows or a NULL first column leave
                    // integer null and raise EmptyResultSetException.
                    if (result.moveToFirst() && !result.isNull(0)) {
                        integer = Integer.valueOf(result.getInt(0));
                    }

                    // The exception message carries the query's SQL text; it is thrown inside try,
                    // so the cursor still closes.
                    if (integer == null) {
                        throw new EmptyResultSetException("Query returned empty result set: "
                                + query.getSql());
                    }
                }
                finally {
                    result.close();
                }

                return integer;
            }

            default: {
                ArrayList<LogcatEntry> arrayList;
                // Same row mapping as kind 0, reached by every kind other than 0 and 1.
                Cursor result = DBUtil.query(dao.database, query, false, null);

                try {
                    // Indexes
                    int iMessage = CursorUtil.getColumnIndexOrThrow(result, "message");
                    int iPriority = CursorUtil.getColumnIndexOrThrow(result, "priority");
                    int iId = CursorUtil.getColumnIndexOrThrow(result, "id");

                    arrayList = new ArrayList<>(result.getCount());

                    while (result.moveToNext()) {
                        LogcatEntry item = new LogcatEntry(
                                result.getString(iMessage),
                                result.getInt(iPriority));

                        item.setId(result.getLong(iId));
                        arrayList.add(item);
                    }
                }
                finally {
                    result.close();
                }

                return arrayList;
            }
        }
    }

    @Override
    public final void finalize() {
        // Each branch releases the same query object, which hands it back to Room's shared pool of
        // queries.
        switch (kind) {
            case 0:
                query.release();
                break;
            case 1:
                query.release();
                break;

            default:
                query.release();
                break;
        }
    }
}
