package com.syrino.android.features.profile.components

import com.syrino.android.features.profile.data.StreakData
import java.time.ZonedDateTime
import java.time.temporal.TemporalAdjusters
import java.time.temporal.WeekFields
import java.util.Locale

data class StreakCalendarModel(
    val columnCount: Int,
    val endDate: ZonedDateTime = ZonedDateTime.now(),
    val streaks: List<StreakData>
) {
    fun StreakCalendarModel.startOfWeek(dateTime: ZonedDateTime): ZonedDateTime {
        // Week boundaries follow the default locale, so the columns shift when the first day of
        // the week differs between locales.
        val locale = Locale.getDefault()
        val dayOfWeek = WeekFields.of(locale).firstDayOfWeek
        return dateTime.with(TemporalAdjusters.previousOrSame(dayOfWeek))
    }

    fun StreakCalendarModel.endOfWeek(dateTime: ZonedDateTime): ZonedDateTime {
        val locale = Locale.getDefault()
        val dayOfWeek = WeekFields.of(locale).firstDayOfWeek
        // Goes to the next first-day-of-week, strictly after the given date, then steps back a day.
        // With Monday first, a Monday yields the following Sunday, so that day ends its own
        // week.
        return dateTime.with(TemporalAdjusters.next(dayOfWeek)).minusDays(1)
    }

    // Last day of each week column, starting with the week that contains endDate
    val columnLastDays: List<ZonedDateTime> by lazy {
        mutableListOf<ZonedDateTime>().also { lastDaysOfWeeks ->
            var currentDate = endOfWeek(endDate)
            lastDaysOfWeeks += currentDate

            // Adds columnCount - 1 more weeks going backwards; the list always holds at least one
            // entry, even when columnCount is zero or negative.
            for (i in 1..<columnCount) {
                currentDate = currentDate.minusWeeks(1)
                lastDaysOfWeeks += currentDate
            }
        }
    }
}
