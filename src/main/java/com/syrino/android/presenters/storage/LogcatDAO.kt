package com.syrino.android.presenters.storage

import androidx.lifecycle.LiveData
import com.syrino.android.data.models.LogcatEntry
import io.reactivex.Completable
import io.reactivex.Single

/** The stored log lines (table logcat_entry); implemented by LogcatDAO_Impl. */
interface LogcatDAO
{
    /** Stores the entries; the single gives their new ids. */
    fun insertLogs(vararg entries: LogcatEntry): Single<List<Long>>

    /** Every stored entry, oldest first, kept current as entries are added. */
    val liveLogs: LiveData<List<LogcatEntry>>

    /** Every stored entry, oldest first. */
    val logs: Single<List<LogcatEntry>>

    /** Deletes all but the newest [LogcatDAO_Impl.KEPT_LOGS] entries. */
    fun deleteOldLogs(): Completable
}
