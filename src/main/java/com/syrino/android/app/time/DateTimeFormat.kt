package com.syrino.android.app.time

import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Date patterns. [Fixed] ones are the same in every language (logs, API values); [Localizable]
 * ones are skeletons turned into the best pattern for the device's language.
 */
object DateTimeFormat {
    enum class Fixed(val pattern: String) {
        ISO_8601("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"),
        LOGCAT_ENTRY("MM-dd HH:mm:ss.SSS"),
        MONTH_SHORT("MMM"),
        ;

        /** A new formatter for the pattern (SimpleDateFormat is not thread-safe, so one per use). */
        val newFormat: SimpleDateFormat get() = SimpleDateFormat(pattern, Locale.US)

        val format: SimpleDateFormat get() = newFormat
    }

    enum class Localizable(val skeleton: String) {
        MONTH_DAY("MMMMd"),
        MONTH_DAY_YEAR("MMMMdy"),
        WEEKDAY_SHORT("EEE"),
        ;

        val pattern: String get() = DateFormat.getBestDateTimePattern(Locale.getDefault(), skeleton)

        val newFormat: SimpleDateFormat get() = SimpleDateFormat(pattern, Locale.getDefault())
    }
}
