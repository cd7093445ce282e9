package com.syrino.android.presenters.storage

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.syrino.android.contexts.MBApplication

/**
 * The app's local database (schema version 2): the app's own log lines (table logcat_entry), for
 * the debug console and bug reports. Room makes it through its generated MNDatabase_Impl.
 */
abstract class MNDatabase : RoomDatabase()
{
    abstract fun logcatDao(): LogcatDAO
}

private const val DATABASE_NAME = "mn_database"

/** Version 1 kept only the message of a log line; version 2 adds its priority (for colouring). */
val MIGRATION_COLORED_LOGS: Migration = object : Migration(1, 2)
{
    override fun migrate(db: SupportSQLiteDatabase)
    {
        db.execSQL("ALTER TABLE `logcat_entry` ADD COLUMN `priority` INTEGER NOT NULL DEFAULT 0")
    }
}

/** Opens the local database with the given schema migrations. */
fun buildDatabase(migrations: Array<Migration>): MNDatabase =
    Room.databaseBuilder(MBApplication.getContext(), MNDatabase::class.java, DATABASE_NAME)
        .addMigrations(*migrations)
        .build()
