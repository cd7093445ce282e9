package com.syrino.android.app.time.format

/**
 * How TimeWizard writes a time: relative ("5 min. ago" / "5 minutes ago"), smart (today's time,
 * this week's weekday, else the date) or standard (always the date and/or time).
 */
object TimeFormat {
    enum class Relative { Short, Long }

    enum class Smart { ShortDate, MediumDate, LongDate, ShortDateTime }

    enum class Standard { ShortDate, MediumDate, LongDate, Time }
}
