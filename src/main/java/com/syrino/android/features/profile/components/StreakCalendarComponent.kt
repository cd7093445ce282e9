/*
 * Draws a horizontally scrolling streak calendar. A fixed column of weekday initials sits beside a
 * reversed LazyRow of week columns, and each column shows seven day dots coloured by whether the
 * day falls inside any streak. StreakCalendarComponent passes each column's date and the streak
 * list to StreakColumn, which builds seven DayData entries and draws each one with StreakDay.
 * WeekDayColumn and StreakColumn both start weeks on the default locale's first day and use 18dp
 * cells with the same spacing, so their rows line up. Scroll position controls the edge dividers,
 * and each nested scroll pass is reported through onScroll.
 */
package com.syrino.android.features.profile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import app.compose.ui.DayData
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.extensions.conditional
import com.syrino.android.extensions.isNull
import com.syrino.android.extensions.isToday
import com.syrino.android.extensions.parseAsISO8601
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.profile.data.StreakData
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.util.toDp
import java.time.ZonedDateTime
import java.time.temporal.TemporalAdjusters
import java.time.temporal.WeekFields
import java.util.Locale

/**
 * Because reverseLayout is true, the first entry of columnLastDays sits at the right edge, and
 * scrolling forward reveals later entries on the left. A divider is shown on a side only while
 * columns are hidden on that side.
 */
@Composable
fun StreakCalendarComponent(
    model: StreakCalendarModel,
    state: LazyListState = rememberLazyListState(),
    onScroll: () -> Unit = {},
) {
    // The remember has no key, so the list read from model on the first composition is kept across
    // later recompositions.
    val columns = remember { model.columnLastDays }
    // derivedStateOf makes the Row recompose only when the boolean flips, not on every scroll
    // frame.
    val isAtStart = remember { derivedStateOf { !state.canScrollBackward } }
    val isAtEnd = remember { derivedStateOf { !state.canScrollForward } }
    // Holds the LazyRow's height in pixels, written by onGloballyPositioned. It is zero until the
    // first layout, so the dividers start with no height.
    val weekColumnHeight = remember { mutableIntStateOf(0) }
    val dividerModifier = Modifier
        .height(weekColumnHeight.intValue.toDp(LocalDensity.current.density))
        .width(1.dp)
        .background(MNTheme.colors.border)

    // Both passes call onScroll, so a single scroll delta can trigger it twice. Returning the
    // super results consumes nothing, so the LazyRow still scrolls normally.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                onScroll.invoke()
                return super.onPostScroll(consumed, available, source)
            }

            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                onScroll.invoke()
                return super.onPreScroll(available, source)
            }
        }
    }

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        WeekDayColumn()

        // With the reversed layout, canScrollForward means columns are hidden on the left, next to
        // the weekday labels.
        if (!isAtEnd.value) {
            Divider(modifier = dividerModifier, color = MNTheme.colors.border)
        }

        LazyRow(
            state = state,
            reverseLayout = true,
            modifier = Modifier
                .weight(1f)
                .nestedScroll(nestedScrollConnection)
                .onGloballyPositioned { layoutCoordinates ->
                    weekColumnHeight.intValue = layoutCoordinates.size.height
                },
            content = {
                items(columns) { columnDate ->
                    StreakColumn(columnDate, model.streaks)
                }
            }
        )

        // Shown once the row has scrolled away from its first column, which is then partly cut off
        // at the right edge.
        if (!isAtStart.value) {
            Divider(modifier = dividerModifier, color = MNTheme.colors.border)
        }
    }

}

@PreviewLightDark
@Composable
fun StreakCalendarComponentPreview() = MNTheme {

}

@Composable
fun StreakColumn(
    columnDate: ZonedDateTime,
    streakData: List<StreakData> = emptyList(),
) {
    val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
    // For example, in a Monday-first locale a Thursday columnDate gives the Monday three days
    // earlier, and a Monday columnDate stays as it is.
    val columnStartOfWeek = columnDate.with(TemporalAdjusters.previousOrSame(firstDayOfWeek))
    val days = (0 until 7).map { offset ->
        val day = columnStartOfWeek.plusDays(offset.toLong())
        // Only days in columnDate's month are drawn. For example, if columnDate is the last day of
        // a month and falls on a Wednesday, Thursday to Sunday get newMonth true and are left
        // blank.
        val newMonth = day.month != columnDate.month
        val isCredited = streakData.any { streak ->
            val startedAt = streak.startedAt.parseAsISO8601()
            val endedAt = streak.endedAt.parseAsISO8601()
            val dayDate = day.toLocalDate()
            // The range is inclusive and compares calendar dates only, ignoring time of day. When
            // endedAt is null the streak is treated as ongoing, so every day from its start
            // counts. For example, a streak from Tuesday to Thursday credits Tuesday, Wednesday
            // and Thursday, but not Monday or Friday.
            !(dayDate < startedAt.toLocalDate() || (!endedAt.isNull && dayDate > endedAt.toLocalDate()))
        }
        DayData(
            date = day,
            newMonth = newMonth,
            isCredited = isCredited,
        )
    }

    // IntrinsicSize.Min lets the connector column's fillMaxHeight match the height of the dot
    // column. The connectors are the first child, so they draw behind the dots.
    Box(
        modifier = Modifier.height(IntrinsicSize.Min),
        contentAlignment = Alignment.TopStart
    ) {
        // Connectors drawn between two consecutive credited days of the same month
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(vertical = 9.dp)
        ) {
            // drop(1) shifts the indices by one, so day is days[index + 1] and days[index] is the
            // day before it. This gives six segments for seven days.
            days.drop(1).forEachIndexed { index, day ->
                val firstDayCondition = day.isCredited && day.newMonth.not()
                val secondDayCondition = days[index].isCredited && days[index].newMonth.not()
                // The 9dp padding (half a dot) places the ends at the centres of the first and
                // last dots. Each of the six equal-weight segments then spans 18dp plus one
                // spacing025, which is exactly the distance between neighbouring dot centres.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .width(18.dp)
                        .conditional(firstDayCondition && secondDayCondition) {
                            Modifier.background(Color.Green)
                        }
                )
            }
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing025),
            horizontalAlignment = Alignment.Start,
        ) {
            // Blank days still take an 18dp slot, keeping every dot aligned with its weekday label
            // and its connector segments.
            days.forEach { day ->
                if(day.newMonth) {
                    Box(
                        modifier = Modifier
                            .size(18.dp)
                    )
                } else {
                    StreakDay(day)
                }
            }
        }
    }
}

@Composable
fun StreakDay(
    day: DayData,
) {
    val todayDate = TimeWizard.getLocalDateTime()
    // The day is compared with the current time from TimeWizard. Past days and today get a filled
    // circle, green if credited and light gray if not, while later days get only a gray outline.
    Box(
        modifier = Modifier
            .size(18.dp)
            .aspectRatio(AspectRatio.SQUARE.ratio)
            .conditional(day.date.isBefore(todayDate) || day.date.isToday()) {
                Modifier.background(
                    color = if (day.isCredited) Color.Green else Color.LightGray,
                    shape = CircleShape
                )
            }
            .conditional(day.date.isAfter(todayDate)) {
                Modifier.border(
                    width = 1.dp,
                    color = Color.LightGray,
                    shape = CircleShape
                )
            }
    )
}

/**
 * Labels the seven days of the current week, starting on the locale's first day and using the same
 * cell size and spacing as StreakColumn.
 */
@Composable
fun WeekDayColumn() {
    Column(
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing025),
        horizontalAlignment = Alignment.Start,
    ) {
        val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
        var columnStartOfWeek =
            TimeWizard.getLocalDateTime().with(TemporalAdjusters.previousOrSame(firstDayOfWeek))
        repeat(7) {
            // The text is the first character of the DayOfWeek enum name, which is in English
            // uppercase whatever the locale, so TUESDAY and THURSDAY both show T.
            Box(
                modifier = Modifier.size(18.dp),
                contentAlignment = Alignment.TopStart,
                content = {
                    TextComponent(
                        model = TextModel(
                            text = columnStartOfWeek.dayOfWeek.toString().first().toString().toMNString(),
                            textColor = MNTheme.colors.textSecondary
                        ),
                        style = MNTheme.typography.labelSmallBold,
                    )
                }
            )
            // Moves to the next day so that each repeat labels the following weekday.
            columnStartOfWeek = columnStartOfWeek.plusDays(1)
        }
    }
}
