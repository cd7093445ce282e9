/*
 * Holds one calendar day, a month-change flag and a credited flag.
 */
package app.compose.ui

import java.time.ZonedDateTime

data class DayData(val date: ZonedDateTime, val newMonth: Boolean, val isCredited: Boolean)
