@file:JvmName("StringKt")

package com.syrino.android.extensions

import android.content.Context
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.time.format.TimeFormat
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** The empty string, for `String.empty()` call sites. */
fun String.Companion.empty(): String = ""

val String.Companion.empty: String
    get() = ""

fun String.toMNString(): MNString = MNString.fromString(this)

fun String?.isNotBlankOrNull(): Boolean = !this.isNullOrBlank()

val String?.isNotBlankOrNull: Boolean
    @JvmName("isNotBlankOrNullValue") get() = !this.isNullOrBlank()

/** Null for a blank string, the string otherwise. */
fun String?.orNullIfBlank(): String? = if (this.isNullOrBlank()) null else this

/** The string, or an empty one when it is null or blank. */
fun String?.getIfNotBlank(): String = if (this.isNullOrBlank()) "" else this

/** Runs [action] with the string when it is not blank. */
inline fun String.doIfNotBlank(action: (String) -> Unit)
{
    if (isNotBlank()) action(this)
}

/** Runs [action] with the string when it is neither null nor blank. */
fun String?.doIfNotBlankOrNull(action: (String?) -> Unit)
{
    if (!this.isNullOrBlank()) action(this)
}

/** True when the string is a whole number (digits, optionally signed). */
fun String.isNumeric(): Boolean = isNotEmpty() && toLongOrNull() != null

fun String.removeAllSpaces(): String = filterNot { it.isWhitespace() }

/**
 * The text with its last word removed, looking only at the first [endIndex] characters (the
 * rest is kept as it is). The whitespace before the removed word is kept.
 */
fun String.removeLastWord(endIndex: Int = length): String
{
    val end = endIndex.coerceIn(0, length)
    val head = substring(0, end)
    val cut = head.indexOfLast { it.isWhitespace() } + 1
    return head.substring(0, cut) + substring(end)
}

/**
 * Shortens the string to its first [start] and last [end] characters joined by an ellipsis
 * ("0x1234…abcd"); a string that short already is returned as it is.
 */
fun String.inTextEllipsis(start: Int, end: Int): String =
    if (length <= start + end) this else take(start) + "\u2026" + takeLast(end)

@JvmName("inTextEllipsisOf")
fun inTextEllipsis(text: String, start: Int, end: Int): String = text.inTextEllipsis(start, end)

/**
 * Masks a secret for logs: keeps the first and last four characters of longer values, and
 * nothing of short ones.
 */
fun String?.redact(): String
{
    if (this.isNullOrEmpty()) return ""
    return if (length <= 12) "*".repeat(length) else take(4) + "*".repeat(length - 8) + takeLast(4)
}

/** Appends the text followed by a line break. */
fun StringBuilder.appendWithNewLine(text: Any?): StringBuilder = append(text).append('\n')

/** True for a GIF or animated WebP url. */
fun String?.isAnimatedImage(): Boolean
{
    if (this.isNullOrBlank()) return false
    val path = substringBefore('?').lowercase()
    return path.endsWith(".gif") || path.endsWith(".webp")
}

/** A builder of the url; null when the string is not a valid http(s) url. */
fun String.toHttpUrlBuilder(): HttpUrl.Builder? = toHttpUrlOrNull()?.newBuilder()

/** The url with the query parameters added (one entry per value of each list). */
fun String.addQueryParameters(parameters: Map<String, List<String>>): String
{
    val builder = toHttpUrlBuilder() ?: return this
    parameters.forEach { (key, values) -> values.forEach { builder.addQueryParameter(key, it) } }
    return builder.build().toString()
}

/** Adds a path segment to the url, before its query string. */
fun String.appendPathBeforeQuery(segment: String): String
{
    val queryStart = indexOf('?')
    val path = if (queryStart < 0) this else substring(0, queryStart)
    val query = if (queryStart < 0) "" else substring(queryStart)
    return path.trimEnd('/') + "/" + segment.trimStart('/') + query
}

/** The non-blank values joined with ", ". */
fun joinNotBlankToCommaSeparatedString(vararg values: String?): String =
    values.filterNot { it.isNullOrBlank() }.joinToString(", ")

// region ISO 8601 timestamps

/**
 * The ISO 8601 timestamp as a date-time in [zone] (the device's zone by default); the epoch start
 * when it can't be read.
 */
@JvmOverloads
fun String?.parseAsISO8601(zone: ZoneId? = null): ZonedDateTime =
    Instant.ofEpochMilli(TimeKeeper.parseISO8601Millis(this) ?: 0L).atZone(zone ?: ZoneId.systemDefault())

/** The timestamp's day (its start), in the device's zone. */
fun String?.parseDateAsISO8601(): ZonedDateTime =
    parseAsISO8601().toLocalDate().atStartOfDay(ZoneId.systemDefault())

fun String?.toRelativeLongTime(context: Context): String = TimeWizard.formatRelative(this, TimeFormat.Relative.Long, context)

fun String?.toRelativeShortTime(context: Context): String = TimeWizard.formatRelative(this, TimeFormat.Relative.Short, context)

fun String?.toSmartDateShort(context: Context): String = TimeWizard.formatSmart(this, TimeFormat.Smart.ShortDate, context)

fun String?.toSmartDateMedium(context: Context): String = TimeWizard.formatSmart(this, TimeFormat.Smart.MediumDate, context)

fun String?.toStandardTime(context: Context): String = TimeWizard.formatStandard(this, TimeFormat.Standard.Time, context)

/** e.g. "March 5, 2026". */
fun String?.toMonthDayYearDate(): String = TimeKeeper.formatMonthDayYear(this)

// endregion
