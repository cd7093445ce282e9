package com.syrino.android.app.time

import android.content.Context
import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import android.os.SystemClock
import android.text.format.DateUtils
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Keeps the server's clock: the server time is the time last taken as server time plus the time
 * elapsed on the device since (the device's wall clock may be wrong or change). Also converts and
 * compares the ISO 8601 timestamps the server sends.
 */
class TimeKeeper private constructor() {
    private var serverTimeAtMark = System.currentTimeMillis()
    private var elapsedAtMark = SystemClock.elapsedRealtime()

    /** The server's current time, in epoch milliseconds. */
    val serverTimeMillis: Long
        @JvmName("serverTimeMillisValue") get() = serverTimeAtMark + (SystemClock.elapsedRealtime() - elapsedAtMark)

    fun getServerTimeMillis(): Long = serverTimeMillis

    /** The server's current time as an ISO 8601 timestamp. */
    val serverTimeISO8601: String
        get() = Instant.ofEpochMilli(serverTimeMillis).atZone(ZoneId.systemDefault())
            .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

    /** Takes the given epoch time as the server's time now. */
    fun setServerTime(serverTimeMillis: Long) {
        serverTimeAtMark = serverTimeMillis
        elapsedAtMark = SystemClock.elapsedRealtime()
    }

    /** Takes the device's wall clock as the server's time now. */
    fun setServerTimeAsLocal() = setServerTime(System.currentTimeMillis())

    /** Restarts the elapsed-time mark at the app's boot, keeping the server time it stands for. */
    fun markSystemBootDelta() = setServerTime(serverTimeMillis)

    companion object {
        private val instance = TimeKeeper()

        @JvmStatic
        fun getInstance(): TimeKeeper = instance

        /** The ISO 8601 timestamp as epoch milliseconds; null when it can't be read. */
        @JvmStatic
        fun parseISO8601Millis(iso: String?): Long? {
            if (iso.isNullOrBlank()) return null
            return try {
                ZonedDateTime.parse(iso).toInstant().toEpochMilli()
            } catch (e: Exception) {
                try {
                    Instant.parse(iso).toEpochMilli()
                } catch (e2: Exception) {
                    Timber.w("Unreadable ISO 8601 time: %s", iso)
                    null
                }
            }
        }

        /** The timestamp written in the (localized) format; empty when it can't be read. */
        @JvmStatic
        fun formatISO8601(format: DateTimeFormat.Localizable, iso: String?): String =
            parseISO8601Millis(iso)?.let { format.newFormat.format(Date(it)) } ?: ""

        /** e.g. "March 5, 2026" in the device's language. */
        @JvmStatic
        fun formatMonthDayYear(iso: String?): String = formatISO8601(DateTimeFormat.Localizable.MONTH_DAY_YEAR, iso)

        /** Time from [from] to [to] in the unit (negative when [to] is earlier). */
        @JvmStatic
        fun getDateDiff(fromMillis: Long, toMillis: Long, unit: TimeUnit): Long =
            unit.convert(toMillis - fromMillis, TimeUnit.MILLISECONDS)

        @JvmStatic
        fun getDateDiff(fromIso: String?, toIso: String?, unit: TimeUnit): Long {
            val from = parseISO8601Millis(fromIso) ?: return 0L
            val to = parseISO8601Millis(toIso) ?: return 0L
            return getDateDiff(from, to, unit)
        }

        /** Server time now minus the timestamp, in milliseconds (how long ago it was). */
        @JvmStatic
        fun getServerDeltaMillis(iso: String?): Long {
            val time = parseISO8601Millis(iso) ?: return Long.MAX_VALUE
            return instance.serverTimeMillis - time
        }

        /** Whole days from today to the timestamp's day (negative for a past day). */
        @JvmStatic
        fun getDaysFromNow(iso: String?): Int {
            val time = parseISO8601Millis(iso) ?: return 0
            val zone = ZoneId.systemDefault()
            val today = Instant.ofEpochMilli(instance.serverTimeMillis).atZone(zone).toLocalDate()
            val day = Instant.ofEpochMilli(time).atZone(zone).toLocalDate()
            return ChronoUnit.DAYS.between(today, day).toInt()
        }

        /** The date [days] days from today, written like formatMonthDayYear. */
        @JvmStatic
        fun getFutureDateFromToday(days: Int): String {
            val date = Instant.ofEpochMilli(instance.serverTimeMillis).plus(days.toLong(), ChronoUnit.DAYS)
            return DateTimeFormat.Localizable.MONTH_DAY_YEAR.newFormat.format(Date(date.toEpochMilli()))
        }

        /** e.g. "7 days" in the device's language; [short] gives the abbreviated unit ("7 days" / "7d"). */
        @JvmStatic
        @JvmOverloads
        fun getDaysAsText(days: Int, short: Boolean = false): String =
            MeasureFormat.getInstance(
                Locale.getDefault(),
                if (short) MeasureFormat.FormatWidth.SHORT else MeasureFormat.FormatWidth.WIDE
            ).format(Measure(days, MeasureUnit.DAY))

        /** The timestamp's time of day in the device's 12/24-hour style, e.g. "3:30 PM". */
        @JvmStatic
        fun getTimeOfDay(iso: String?, context: Context): String {
            val time = parseISO8601Millis(iso) ?: return ""
            return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME)
        }
    }
}
