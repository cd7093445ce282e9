/*
 * Runs one of five background jobs when called, chosen by kind, with target and arg cast to the
 * types that job needs. Kind 0 inserts log entries in a transaction, 1 writes streaming content to
 * an output stream, and 2 reads one nullable long from a query. Kind 3 runs a
 * BackgroundInitializer's initialize and then shuts down the executor, and any other kind runs a
 * wrapped Callable inside a gRPC Context. Each Throwable is rethrown unchanged through
 * sneakyThrow, and finalize releases the query only for kind 2.
 */
package functions.misc;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.work.impl.model.PreferenceDao_Impl;

import com.google.api.client.util.StreamingContent;
import com.syrino.android.data.models.LogcatEntry;
import com.syrino.android.presenters.storage.LogcatDAO_Impl;

import io.grpc.Context;

import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import org.apache.commons.lang3.concurrent.BackgroundInitializer;

/**
 * Callable shared by several background tasks; the kind selects the task run on the target.
 */
@SuppressWarnings("ALL")
public final class TaskCallable implements Callable {
    public final int kind;
    public final Object arg;
    public final Object target;

    public TaskCallable(final Object target, final Object arg, final int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Shortcut for the streaming job that fixes kind at 1.
     */
    public TaskCallable(final StreamingContent target, final OutputStream arg) {
        this.kind = 1;
        this.arg = arg;
        this.target = target;
    }

    @Override
    public final Object call() {
        try {
            switch (kind) {
                case 0: {
                    // Inserts the log entries in one transaction
                    LogcatDAO_Impl dao = (LogcatDAO_Impl) target;
                    RoomDatabase database = dao.database;

                    database.beginTransaction();

                    try {
                        List result = dao.insertionAdapter.insertAndReturnIdsList((LogcatEntry[]) arg);
                        // Marking success before endTransaction commits the batch; if the insert
                        // throws, this step is skipped and endTransaction rolls back every entry.
                        database.setTransactionSuccessful();
                        return result;

                    } finally {
                        database.endTransaction();
                    }
                }

                case 1: {
                    // Writes the streaming content to the output stream
                    ((StreamingContent) target).writeTo((OutputStream) arg);
                    // Returns TRUE once writeTo completes; a failure leaves as the exception
                    // writeTo threw.
                    return Boolean.TRUE;
                }

                case 2: {
                    // Reads a single nullable long value
                    RoomSQLiteQuery localRoomSqLiteQuery = (RoomSQLiteQuery) arg;

                    // The DAO's database field is private to it: read by reflection.
                    java.lang.reflect.Field dbField = PreferenceDao_Impl.class.getDeclaredField("__db");
                    dbField.setAccessible(true);
                    // The field is looked up on PreferenceDao_Impl, so target must be an instance
                    // of that class or get throws.
                    Cursor localCursor = DBUtil.query((RoomDatabase) dbField.get(target), localRoomSqLiteQuery, false, null);
                    try {
                        // No row or a NULL first column returns null rather than throwing;
                        // otherwise the long is boxed and returned.
                        if (localCursor.moveToFirst() && !localCursor.isNull(0)) {
                            return Long.valueOf(localCursor.getLong(0));
                        }
                        return null;

                    } finally {
                        localCursor.close();
                    }
                }

                case 3: {
                    ExecutorService executor = (ExecutorService) arg;

                    try {
                        // initialize() is protected: called by reflection (its own exception is unwrapped below).
                        java.lang.reflect.Method initialize = org.apache.commons.lang3.concurrent.AbstractConcurrentInitializer.class.getDeclaredMethod("initialize");
                        initialize.setAccessible(true);
                        try {
                            return initialize.invoke((BackgroundInitializer) target);
                        } catch (java.lang.reflect.InvocationTargetException e) {
                            throw sneakyThrow(e.getCause());
                        }

                    } finally {
                        // The executor is shut down whether initialize succeeds or throws; a null
                        // arg skips the shutdown.
                        if (executor != null) {
                            executor.shutdown();
                        }
                    }
                }

                default: {
                    // Runs the wrapped callable with this gRPC context attached
                    Context thisContext = (Context) target;
                    Context previousContext = thisContext.attach();

                    Object result;

                    try {
                        result = ((Callable) arg).call();

                    } finally {
                        // Detaching in finally restores the previous context even when the wrapped
                        // call throws.
                        thisContext.detach(previousContext);
                    }

                    return result;
                }
            }
        } catch (Throwable thrown) {
            // Checked and unchecked throwables alike leave call as they were thrown, without a
            // wrapper.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Only kind 2 keeps a RoomSQLiteQuery in arg; every other kind goes on to Object's
        // finalize.
        switch (kind) {
            case 2:
                ((RoomSQLiteQuery) arg).release();
                break;

            default:
                super.finalize();
        }
    }

    // Rethrows checked exceptions without declaring them on call()
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The unchecked cast lets the compiler treat any throwable as the inferred T. The method
        // always throws, and its RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
