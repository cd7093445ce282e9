/*
 * Draws the add-to-group drawable as the badge icon inside a `RowScope`, tinted with the theme's
 * icon color and given `MNString.EMPTY` as its text.
 */
package app.gamification.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

/**
 * Icon content of the badge on the gift received screen.
 */
object GiftReceivedBadgeIcon {
    @Composable
    fun RowScope.invoke() {
        IconComponent(
            iconModel = IconModel(
                R.drawable.icon_add_to_group,
                MNTheme.colors.icon,
                MNString.EMPTY,
                null
            )
        )
    }
}
