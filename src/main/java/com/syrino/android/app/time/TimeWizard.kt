package com.syrino.android.app.time

import android.content.Context
import android.text.format.DateUtils
import com.syrino.android.app.time.format.TimeFormat
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import kotlin.math.abs

/**
 * Writes the server's ISO 8601 timestamps for people, measured against the server clock
 * ([TimeKeeper]) in the device's time zone and language. An unreadable timestamp gives "".
 */
object TimeWizard {
    private const val WEEK_IN_DAYS = 7L

    /** Now, by the server clock, in the device's time zone. */
    val localDateTime: ZonedDateTime
        @JvmName("localDateTimeValue") get() =
            Instant.ofEpochMilli(TimeKeeper.getInstance().serverTimeMillis).atZone(ZoneId.systemDefault())

    @JvmStatic
    fun getLocalDateTime(): ZonedDateTime = localDateTime

    /** e.g. "5 min. ago" (Short) or "5 minutes ago" (Long). */
    @JvmStatic
    @JvmOverloads
    fun formatRelative(iso: String?, format: TimeFormat.Relative = TimeFormat.Relative.Short, context: Context): String {
        val time = TimeKeeper.parseISO8601Millis(iso) ?: return ""
        val flags = if (format == TimeFormat.Relative.Short) DateUtils.FORMAT_ABBREV_RELATIVE else 0
        return DateUtils.getRelativeTimeSpanString(
            time, TimeKeeper.getInstance().serverTimeMillis, DateUtils.MINUTE_IN_MILLIS, flags
        ).toString()
    }

    /**
     * The time for today's timestamps, the weekday for this week's, the date otherwise (with the
     * year only when it isn't this year, except for LongDate).
     */
    @JvmStatic
    fun formatSmart(iso: String?, format: TimeFormat.Smart, context: Context): String {
        val time = TimeKeeper.parseISO8601Millis(iso) ?: return ""
        val now = TimeKeeper.getInstance().serverTimeMillis
        val days = abs(calendarDaysBetween(toZoned(now), toZoned(time)))
        val abbrev = if (format == TimeFormat.Smart.LongDate) 0 else DateUtils.FORMAT_ABBREV_ALL
        val flags = when {
            days == 0 && format != TimeFormat.Smart.LongDate -> DateUtils.FORMAT_SHOW_TIME
            days < WEEK_IN_DAYS && format != TimeFormat.Smart.LongDate -> DateUtils.FORMAT_SHOW_WEEKDAY or abbrev
            format == TimeFormat.Smart.LongDate -> DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
            else -> DateUtils.FORMAT_SHOW_DATE or abbrev
        } or (if (format == TimeFormat.Smart.ShortDateTime) DateUtils.FORMAT_SHOW_TIME else 0)
        return DateUtils.formatDateTime(context, time, flags)
    }

    /** Always the same fields whatever the date: the date (short, medium, long) or the time. */
    @JvmStatic
    fun formatStandard(iso: String?, format: TimeFormat.Standard, context: Context): String {
        val time = TimeKeeper.parseISO8601Millis(iso) ?: return ""
        val flags = when (format) {
            TimeFormat.Standard.ShortDate -> DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NUMERIC_DATE
            TimeFormat.Standard.MediumDate -> DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_ABBREV_MONTH
            TimeFormat.Standard.LongDate -> DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
            TimeFormat.Standard.Time -> DateUtils.FORMAT_SHOW_TIME
        }
        return DateUtils.formatDateTime(context, time, flags)
    }

    /** Calendar days from [from] to [to] (midnights crossed), negative when [to] is earlier. */
    @JvmStatic
    fun calendarDaysBetween(from: ZonedDateTime, to: ZonedDateTime): Int =
        ChronoUnit.DAYS.between(from.toLocalDate(), to.withZoneSameInstant(from.zone).toLocalDate()).toInt()

    /** ([toMillis] - [fromMillis]) in units of [unitMillis]; [absolute] drops the sign. */
    @JvmStatic
    fun epochTimeDifference(unitMillis: Long, fromMillis: Long, toMillis: Long, absolute: Boolean): Long {
        val difference = (toMillis - fromMillis) / unitMillis
        return if (absolute) abs(difference) else difference
    }

    private fun toZoned(millis: Long): ZonedDateTime = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault())
}
