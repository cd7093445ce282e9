package com.syrino.android.ui.components.drilldownselection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme

/** One step of a drill-down trail: the level it stands for and its title. */
data class DrilldownBreadcrumb(val level: Int, val title: String)

/**
 * The drill-down trail as a row of titles separated by "›"; a tap on a title goes back to its
 * level. The current (last) level is drawn in the primary text colour, the others muted.
 */
@Composable
fun DrilldownBreadcrumbs(
    state: List<DrilldownBreadcrumb>,
    on_breadcrumb_click: (DrilldownBreadcrumb) -> Unit,
    modifier: Modifier = Modifier,
) {
    if (state.isEmpty()) return
    val theme = MNTheme
    Row(
        modifier = modifier
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = theme.spaces.spacing200, vertical = theme.spaces.spacing050),
        horizontalArrangement = Arrangement.spacedBy(theme.spaces.spacing050),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        state.forEachIndexed { index, breadcrumb ->
            if (index > 0) BasicText("›", style = theme.typography.bodySmall.style.copy(color = theme.colors.textSecondary))
            val current = index == state.lastIndex
            BasicText(
                text = breadcrumb.title,
                style = theme.typography.bodySmall.style.copy(
                    color = if (current) theme.colors.textPrimary else theme.colors.textSecondary
                ),
                modifier = Modifier.clickable(enabled = !current) { on_breadcrumb_click(breadcrumb) },
            )
        }
    }
}
