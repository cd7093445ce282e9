/*
 * Draws a horizontal streak tracker: a row of day circles with weekday labels, a bar behind them
 * whose segments fill for credited days, and an optional row of milestone labels below.
 * StreaksComponent walks model.streakDays in order for each row and finds each day's milestone by
 * matching milestoneDay against milestonesList. With animation on, today's circle and bar segment
 * share one transition state, and onAnimationFinished runs once it settles. StreakDayComponent
 * draws one circle, and isToday decides which date counts as today.
 */
package com.syrino.android.features.gamification.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.formatWeekdayShort
import com.syrino.android.extensions.isToday as isDateToday
import com.syrino.android.extensions.parseDateAsISO8601
import com.syrino.android.features.gamification.data.GamificationMilestoneData
import com.syrino.android.features.gamification.data.StreakDayData
import com.syrino.android.features.gamification.models.MilestoneEmojiComponentModel
import com.syrino.android.features.gamification.models.StreaksComponentModel
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer050
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Seven sample days, the first three credited; the third date is the one isToday treats as today
 * in inspection mode.
 */
internal val previewStreakDays = listOf(
    StreakDayData().apply { date = "2021-08-01"; credited = true },
    StreakDayData().apply { date = "2021-08-02"; credited = true },
    StreakDayData().apply { date = "2021-08-03"; credited = true },
    StreakDayData().apply { date = "2021-08-04"; credited = false },
    StreakDayData().apply { date = "2021-08-05"; credited = false },
    StreakDayData().apply { date = "2021-08-06"; credited = false },
    StreakDayData().apply { date = "2021-08-07"; credited = false },
)

/**
 * isAnimated only affects entries whose date is today, so onAnimationFinished is called only if
 * such an entry exists.
 */
@Composable
fun StreaksComponent(
    model: StreaksComponentModel,
    isAnimated: Boolean = false,
    onAnimationFinished: () -> Unit = {},
) {
    // The state starts hidden with visible as its target, so any AnimatedVisibility using it plays
    // its enter transition on first composition; remember keeps it from restarting on
    // recomposition, and sharing it makes today's segment and circle appear together.
    val visibleState = remember { MutableTransitionState(false).apply { targetState = true } }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // BottomCenter lines the 40dp-high bar row up with the bottom of the day columns, where
        // the 40dp circles sit below the weekday labels.
        Box(contentAlignment = Alignment.BottomCenter) {
            // The 20dp padding is half a circle's width, so with 40dp-wide day columns the bar
            // runs from the centre of the first circle to the centre of the last.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                val streakDaysSize = model.streakDays.size
                // n days have n−1 gaps, so the loop starts at 1: segment i spans day i−1 to day i
                // and fills when day i is credited. With the preview days, segments 1 and 2 fill
                // and 3 to 6 stay empty. With zero or one day, no segment is drawn.
                for (itemIndex in 1 until streakDaysSize) {
                    if (model.streakDays[itemIndex].credited) {
                        if (model.streakDays[itemIndex].date.isToday() && isAnimated) {
                            AnimatedVisibility(
                                visibleState = visibleState,
                                modifier = Modifier
                                    .weight(1f)
                                    .height(40.dp),
                                enter = scaleIn(initialScale = 0f) + fadeIn(initialAlpha = 0f)
                            ) {
                                Box(
                                    modifier = Modifier
                                        .height(40.dp)
                                        .weight(1f, false)
                                        .background(MNTheme.colors.fillButtonThemeSubtle)
                                )
                            }
                        } else {
                            Box(
                                modifier = Modifier
                                    .height(40.dp)
                                    .weight(1f)
                                    .background(MNTheme.colors.fillButtonThemeSubtle)
                            )
                        }
                    } else {
                        // Uncredited days still take an equal-weight empty slot so that later
                        // segments stay under their circles.
                        Box(
                            modifier = Modifier
                                .height(40.dp)
                                .weight(1f)
                        )
                    }
                }
            }

            // SpaceBetween spreads the day columns from edge to edge, and the equal-weight
            // segments above line up with them when the columns have equal widths.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                model.streakDays.forEach {
                    // A day with no matching milestone gets an empty emoji, so StreakDayComponent
                    // shows the smiley instead if the day is credited.
                    val milestone = model.milestonesList.find { m -> m.day == it.milestoneDay }
                    val emoji = milestone?.emoji ?: String.empty()
                    if (it.date.isToday() && isAnimated) {
                        AnimatedVisibility(
                            modifier = Modifier,
                            visibleState = visibleState,
                            enter = scaleIn(initialScale = 0f) + fadeIn(initialAlpha = 0f)
                        ) {
                            StreakDayComponent(it, emoji)
                        }
                        // Once the transition has settled on visible, the effect enters the
                        // composition and calls onAnimationFinished a single time; later
                        // recompositions do not call it again.
                        if (visibleState.currentState == visibleState.targetState) {
                            LaunchedEffect(Unit) { onAnimationFinished() }
                        }
                    } else {
                        StreakDayComponent(it, emoji)
                    }
                }
            }
        }
    }

    // The milestone row needs a non-empty milestone list and at least one day with a positive
    // milestoneDay. It is emitted after the Column, directly into the caller's layout.
    if (model.milestonesList.isNotEmpty() && model.streakDays.any { it.milestoneDay > 0 }) {
        VerticalSpacer050()
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            model.streakDays.forEach {
                // A day with no matching milestone gets a default-constructed one, so the check
                // below needs no null handling.
                val milestone =
                    model.milestonesList.find { m -> m.day == it.milestoneDay } ?: GamificationMilestoneData()
                // Each slot has the circle's 40dp width, so a label sits under its circle, and
                // days without a label still hold their place.
                Box(
                    modifier = Modifier
                        .width(40.dp),
                    contentAlignment = Alignment.Center
                ) {
                    if (milestone.day > 0) {
                        TextComponent(
                            model = TextModel(
                                text = MNString.fromStringRes(R.string.xp_reward, milestone.day),
                                color = MNTheme.colors.textDefaultSubtle
                            ),
                            style = MNTheme.typography.labelMedium
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun StreakDayComponent(data: StreakDayData, emoji: String = String.empty()) {
    val backgroundColor =
        if (data.credited) MNTheme.colors.theme.buttonColor.get() else MNTheme.colors.fillSecondary
    // The smiley appears only on credited days with no emoji. An emoji shows on any day, credited
    // or not, and an uncredited day without one leaves the circle empty.
    val iconId = if (data.credited && emoji.isEmpty()) R.drawable.ic_smiley else null
    // This size applies only to the smiley; today's is 4dp larger.
    val iconSize = if (data.date.isToday()) 24.dp else 20.dp

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TextComponent(
            model = TextModel(
                text = MNString.fromString(
                    data.date
                        .parseDateAsISO8601()
                        .formatWeekdayShort()
                ),
                color = MNTheme.colors.textSecondary
            ),
            style = MNTheme.typography.labelLargeBold
        )

        VerticalSpacer050()

        Box(
            modifier = Modifier
                .size(40.dp)
                .aspectRatio(1f)
                .background(backgroundColor, shape = CircleShape)
                .semantics { contentDescription = data.date },
            contentAlignment = Alignment.Center
        ) {
            // An emoji takes precedence over the icon.
            if (emoji.isNotEmpty()) {
                MilestoneEmojiComponent(
                    model = MilestoneEmojiComponentModel(
                        emoji = emoji,
                        textStyle = MNTheme.typography.labelLarge
                    )
                )
            } else if (iconId != null) {
                IconComponent(
                    model = IconModel(
                        iconId,
                        MNTheme.colors.theme.onButtonColor,
                        MNString.EMPTY,
                        null,
                    ),
                    modifier = Modifier.size(iconSize)
                )
            }
        }
    }
}

/**
 * Reads LocalInspectionMode, so it can only be called during composition. Outside previews, it
 * parses the string as an ISO 8601 date and checks it against the current date.
 */
@Composable
fun String.isToday(): Boolean {
    // In previews the sample date stands in for today
    return if (LocalInspectionMode.current) this == "2021-08-03"
    else this.parseDateAsISO8601().isDateToday()
}

/** One day of the streak (its weekday, and the emoji when the member visited); see StreakDayComponent. */
@Composable
fun streakDayComponent(data: StreakDayData, emoji: String = String.empty()) = StreakDayComponent(data, emoji)
