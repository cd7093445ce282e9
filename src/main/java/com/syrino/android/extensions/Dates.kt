package com.syrino.android.extensions

import android.content.Context
import android.text.format.DateUtils
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.time.DateTimeFormat
import com.syrino.android.app.time.TimeWizard
import java.time.ZonedDateTime
import java.time.format.TextStyle
import java.util.Date
import java.util.Formatter
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

private const val WEEK_IN_DAYS = 7L

private fun ZonedDateTime.millis(): Long = toInstant().toEpochMilli()

/** Whether the date-time falls on today (by the server clock, in its own zone). */
fun ZonedDateTime.isToday(): Boolean = TimeWizard.calendarDaysBetween(TimeWizard.getLocalDateTime(), this) == 0

/**
 * Today's time, this week's weekday with the time, else the short date with the time, in the
 * date-time's own zone; that zone's name is added when [showTimezone] is set.
 */
fun ZonedDateTime.formatSmartDateTimeShort(context: Context, showTimezone: Boolean = false): MNString {
    val days = abs(TimeWizard.calendarDaysBetween(TimeWizard.getLocalDateTime(), this))
    val flags = DateUtils.FORMAT_SHOW_TIME or when {
        days == 0 -> 0
        days < WEEK_IN_DAYS -> DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_ABBREV_WEEKDAY
        else -> DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
    }
    var text = DateUtils.formatDateRange(
        context, Formatter(StringBuilder(), Locale.getDefault()), millis(), millis(),
        flags, TimeZone.getTimeZone(zone).id
    ).toString()
    if (showTimezone) text += " " + zone.getDisplayName(TextStyle.SHORT, Locale.getDefault())
    return MNString.fromString(text)
}

/** e.g. "Thursday, March 5, 2026". */
fun ZonedDateTime.formatSmartDateLong(context: Context): String =
    DateUtils.formatDateTime(
        context, millis(),
        DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
    )

/** e.g. "Thu, Mar 5" (the year only when it isn't this year). */
fun ZonedDateTime.formatSmartDateMedium(context: Context): String =
    DateUtils.formatDateTime(
        context, millis(),
        DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_ALL
    )

/** e.g. "3:30 PM", in the date-time's own zone, with that zone's name when [showTimezone] is set. */
fun ZonedDateTime.formatStandardTime(context: Context, showTimezone: Boolean = false): String {
    val text = DateUtils.formatDateRange(
        context, Formatter(StringBuilder(), Locale.getDefault()), millis(), millis(),
        DateUtils.FORMAT_SHOW_TIME, TimeZone.getTimeZone(zone).id
    ).toString()
    return if (showTimezone) text + " " + zone.getDisplayName(TextStyle.SHORT, Locale.getDefault()) else text
}

/** e.g. "Thu". */
fun ZonedDateTime.formatWeekdayShort(): String = DateTimeFormat.Localizable.WEEKDAY_SHORT.newFormat.format(Date(millis()))

/**
 * How far (0-100 %) a video's processing has got, estimated from when it started ([startIso]) and
 * when the server predicted it to end ([predictedCompletionIso]), by the server clock. Unknown
 * times give 0; a passed prediction gives 100.
 */
fun getEstimatedVideoProgressInPercent(startIso: String?, predictedCompletionIso: String?): Float {
    val start = com.syrino.android.app.time.TimeKeeper.parseISO8601Millis(startIso) ?: return 0f
    val end = com.syrino.android.app.time.TimeKeeper.parseISO8601Millis(predictedCompletionIso) ?: return 0f
    if (end <= start) return 100f
    val now = com.syrino.android.app.time.TimeKeeper.getInstance().serverTimeMillis
    return ((now - start).toFloat() / (end - start) * 100f).coerceIn(0f, 100f)
}
