/*
 * Lays out the switch-network control as a swap icon, a one-line "switch networks" label and an
 * optional count badge, separated by spacers. As a RowScope extension it must sit inside a Row,
 * and it only reads the indicator count from the drawer state.
 */
package app.drawer2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.component.indicators.NumberActivityIndicator
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.features.drawer.pages.NavigationDrawerState
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer100
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
fun RowScope.SwitchNetworkButtonContent(
    drawerState: NavigationDrawerState,
) {
    // The label text beside the icon names the action, so the icon gets no description of its own
    // and no click handler.
    IconComponent(
        model = IconModel(
            iconRes = R.drawable.ic_swap,
            color = MNTheme.colors.iconOnHeaderTheme,
            contentDescription = MNString.EMPTY,
            onClick = null
        ),
        modifier = Modifier.size(24.dp)
    )

    HorizontalSpacer100()
    // The label uses the icon colour rather than a text colour, in a regular-weight heading4 on a
    // single line.
    TextComponent(
        model = TextModel(
            text = MNString.fromStringRes(R.string.switch_networks),
            color = MNTheme.colors.iconOnHeaderTheme,
            maxLines = 1
        ),
        style = MNTheme.typography.heading4.copyWithWeight(FontWeights.Regular)
    )

    // This spacer is composed even when no badge follows, so the trailing gap stays constant.
    HorizontalSpacer100()
    // The badge appears only for a positive count, for example 5 is shown as "5".
    if (drawerState.switchNetworkIndicatorCount > 0) {
        NumberActivityIndicator(
            amount = MNString.fromString(drawerState.switchNetworkIndicatorCount.toString()),
        )
    }
}
