/*
 * Supplies the open-helper hooks for a Room database at schema version 2 whose only entity table
 * is logcat_entry. createAllTables builds that table and the master row, and dropAllTables removes
 * the table. The lifecycle methods hand the open SQLite handle to the MNDatabase_Impl and pass
 * each event on to that database's registered callbacks. onValidateSchema compares the table found
 * on disk with the expected column set.
 */
package functions.misc;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.syrino.android.presenters.storage.MNDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Open helper delegate for MNDatabase (schema version 2), holding the logcat_entry table.
 */
public final class MNDatabaseOpenDelegate extends RoomOpenHelper.Delegate {
    public final MNDatabase_Impl database;

    public MNDatabaseOpenDelegate(final MNDatabase_Impl impl) {
        // The version passed up is what the open helper compares with the stored database version
        // when deciding to migrate.
        super(2);
        database = impl;
    }

    @Override
    public final void createAllTables(final SupportSQLiteDatabase sqLiteDb) {
        sqLiteDb.execSQL("CREATE TABLE IF NOT EXISTS `logcat_entry` (`message` TEXT NOT NULL, `priority` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        sqLiteDb.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The master row with id 42 records the schema identity hash, which is checked against the
        // database when it is opened later.
        sqLiteDb.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '127d215d7a50eb88bb86e2086d1f47e3')");
    }

    @Override
    public final void dropAllTables(final SupportSQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS `logcat_entry`";

        db.execSQL(sql);

        // Callbacks hear of the destructive migration only after the table is gone; a null list
        // means none were registered.
        List callbacks = MNDatabase_Impl.getDropCallbacks(database);
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((RoomDatabase.Callback) callback).onDestructiveMigration(db);
            }
        }
    }

    @Override
    public final void onCreate(final SupportSQLiteDatabase db) {
        List callbacks = MNDatabase_Impl.getCreateCallbacks(database);
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((RoomDatabase.Callback) callback).onCreate(db);
            }
        }
    }

    @Override
    public final void onOpen(final SupportSQLiteDatabase supportSQLiteDb) {
        // The handle is stored on the database before invalidation tracking starts and before any
        // onOpen callback, so both see an open database.
        MNDatabase_Impl.setDatabase(database, supportSQLiteDb);

        database.internalInitInvalidationTracker(supportSQLiteDb);

        List callbacks = MNDatabase_Impl.getOpenCallbacks(database);
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((RoomDatabase.Callback) callback).onOpen(supportSQLiteDb);
            }
        }
    }

    @Override
    public final void onPreMigrate(final SupportSQLiteDatabase db) {
        // Sync triggers kept for FTS tables are dropped before a migration runs; nothing is
        // restored after it.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public final void onPostMigrate(final SupportSQLiteDatabase db) {
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase supportSQLiteDb) {
        HashMap<String, TableInfo.Column> hashMap = new HashMap<>(3);

        // Column arguments are name, declared type, NOT NULL, primary key position (0 when outside
        // the key) and default value; only id has position 1.
        hashMap.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
        hashMap.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
        hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));

        HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> indices = new HashSet<>(0);
        TableInfo tableInfo = new TableInfo("logcat_entry", hashMap, foreignKeys, indices);

        // The actual layout is read from the open database, so a difference in any column, type,
        // nullability or key fails validation, and the message shows both layouts.
        TableInfo read = TableInfo.read(supportSQLiteDb, "logcat_entry");

        // Compare the expected schema with the one found on disk
        if (!tableInfo.equals(read)) {
            String tocStr = "logcat_entry(com.syrino.android.data.models.LogcatEntry).\n Expected:\n" + tableInfo + "\n Found:\n" + read;

            return new RoomOpenHelper.ValidationResult(false, tocStr);
        }

        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
