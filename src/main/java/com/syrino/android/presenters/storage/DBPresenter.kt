/*
 * Holds one lazily built Room database for logcat entries and exposes its log DAO operations. The
 * database, with its colored-logs migration, is built on first use by any method. Inserts and
 * deletes run on the IO scheduler, with results observed on the main thread and ignored. Reads
 * come back either as LiveData or through a callback.
 */
package com.syrino.android.presenters.storage

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.room.migration.Migration
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.LogcatEntry
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic

class DBPresenter {
  companion object {
    @JvmStatic
    private val databaseHolder = lazy { buildDatabase(getMigrations()) }

    private fun getMigrations(): Array<Migration> = arrayOf(MIGRATION_COLORED_LOGS)

    @SuppressLint("CheckResult")
    fun addLog(logcatEntry: LogcatEntry) {
      databaseHolder.value.logcatDao()
        .insertLogs(logcatEntry)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {}
    }

    @JvmField
    var pendingCount = 0

    @JvmStatic
    @SuppressLint("CheckResult")
    fun getLiveLogs(): LiveData<List<LogcatEntry>> {
      return databaseHolder.value.logcatDao().liveLogs
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun getLogs(onSuccess: MNConsumer<List<LogcatEntry>>) {
      databaseHolder.value.logcatDao()
        .logs
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ onSuccess.accept(it) }, { onSuccess.accept(emptyList()) })
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun deleteOldLogs() {
      databaseHolder.value.logcatDao()
        .deleteOldLogs()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {}
    }
  }
}
