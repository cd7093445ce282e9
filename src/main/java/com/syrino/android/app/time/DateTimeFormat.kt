package com.syrino.android.app.time

import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Date patterns. [Fixed] ones are the same in every language (logs, API values); [Localizable]
 * ones are skeletons turned into the best pattern for the device's language.
 */
object DateTimeFormat {
    /** The patterns worked out for the device's language, kept until [resetLookup]. */
    private val patternLookup = ConcurrentHashMap<Localizable, String>()

    /** Forgets the worked-out patterns (the language or the app data changed). */
    @JvmStatic
    fun resetLookup() = patternLookup.clear()

    enum class Fixed(val pattern: String) {
        ISO_8601("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"),
        LOGCAT_ENTRY("MM-dd HH:mm:ss.SSS"),
        MONTH_SHORT("MMM"),
        ;

        /** A formatter of java.time values for the pattern. */
        val newFormat: DateTimeFormatter get() = DateTimeFormatter.ofPattern(pattern, Locale.US)

        /** A new legacy formatter for the pattern (SimpleDateFormat is not thread-safe, so one per use). */
        val format: SimpleDateFormat get() = SimpleDateFormat(pattern, Locale.US)
    }

    enum class Localizable(val skeleton: String) {
        MONTH_DAY("MMMMd"),
        MONTH_DAY_YEAR("MMMMdy"),
        WEEKDAY_SHORT("EEE"),
        ;

        val pattern: String get() = patternLookup.getOrPut(this) { DateFormat.getBestDateTimePattern(Locale.getDefault(), skeleton) }

        val newFormat: SimpleDateFormat get() = SimpleDateFormat(pattern, Locale.getDefault())
    }
}
