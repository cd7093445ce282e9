/*
 * Draws one day of a horizontal streak calendar in a lazy list: the day's streak column, plus a
 * short month label on the last day before the month changes. The class holds the whole day list
 * and the model, and invoke is called once per item index. It looks one index ahead to find month
 * boundaries. A larger spacer follows each labelled day, which sets month groups apart.
 */
package app.compose.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.time.DateTimeFormat
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.profile.components.StreakCalendarModel
import com.syrino.android.features.profile.components.StreakColumn
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer025
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer100
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import java.time.ZonedDateTime

class StreakDayItemContent(val days: List<ZonedDateTime>, val model: StreakCalendarModel) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // index must lie within days, or this throws.
        val day = days[index]
        // getOrNull covers the final day: with no next day, month stays false and no label is
        // drawn. For example, with Jan 31 followed by Feb 1, only Jan 31 gets the label.
        val next = days.getOrNull(index + 1)
        // The month label is shown on the last day before the month changes
        val month = next != null && next.month != day.month

        Column(
            Modifier.width(18.dp),
            Arrangement.Top,
            Alignment.Start
        ) {
            StreakColumn(day, model.streaks)
            if (month) {
                val str = day.format(DateTimeFormat.Fixed.MONTH_SHORT.newFormat).toMNString()
                // wrapContentSize with unbounded true lets the label grow past the 18 dp column
                // width instead of being clipped or wrapped.
                TextComponent(TextModel(str, color = MNTheme.colors.textColor), MNTheme.typography.labelSmall, Modifier.wrapContentSize(Alignment.CenterStart, true))
            }
        }
        if (month) HorizontalSpacer100() else HorizontalSpacer025()
    }
}
