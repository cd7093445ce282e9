/*
 * Renders a design-time preview of the streak calendar on the theme's surface colour, using one
 * hard-coded streak.
 */
package app.compose.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.profile.components.StreakCalendarComponent
import com.syrino.android.features.profile.components.StreakCalendarModel
import com.syrino.android.features.profile.data.StreakData

@Preview
@Composable
private fun StreakCalendarPreview() {
    Box(
        Modifier
            .fillMaxWidth()
            .background(MNTheme.colors.surface),
        Alignment.TopStart
    ) {
        // The single streak has id 1 and starts at UTC midnight, given as an ISO-8601 string.
        val streaks = listOf(StreakData().apply {
            id = 1
            startedAt = "2025-01-25T00:00:00Z"
        })
        // 29 is the model's first positional argument, and the sample list goes in through the
        // named streaks parameter.
        StreakCalendarComponent(StreakCalendarModel(29, streaks = streaks))
    }
}
