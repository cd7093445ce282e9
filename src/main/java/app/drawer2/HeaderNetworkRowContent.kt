/*
 * Builds the drawer header row from a NavigationDrawerState, showing either the network banner
 * image or the network avatar with its name, then optionally a network-switch icon with a count
 * badge. As a RowScope extension it must be called inside a Row, and it uses Row weights so that
 * the switch control sits at the end edge. It only reads the state and handles no clicks itself.
 */
package app.drawer2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.syrino.android.R
import com.syrino.android.app.component.indicators.NumberActivityIndicator
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.pages.NavigationDrawerState
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.SpaceAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer100
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
fun RowScope.HeaderNetworkRowContent(
    drawerState: NavigationDrawerState,
) {
    // The banner branch and the avatar-and-name branch are alternatives, so the header never shows
    // both at once.
    when (drawerState.isBannerEnabled) {
        true -> {
            // Show network branding image
            AsyncImage(
                model = drawerState.networkBannerUrl,
                contentDescription = null,
                modifier = Modifier.height(48.dp),
            )

            // The weighted spacer takes all leftover row width, pushing the switch control to the
            // end edge; without it the switch would sit right after the banner.
            Spacer(modifier = Modifier.weight(1f))
        }
        false -> {
            // Show network avatar and name
            SingleAvatarComponent(
                model = SingleAvatarModel(image = ImageModel.simpleAvatarImageModel(drawerState.networkAvatarUrl)),
                style = SpaceAvatarStyle(AvatarSize.NANO),
            )

            // This gap separates the avatar from the name; the name below has weight 1f, so it
            // fills the remaining width and a long name ellipsizes after two lines rather than
            // crowding out the switch.
            HorizontalSpacer100()
            TextComponent(
                model = TextModel(
                    text = drawerState.networkName,
                    color = MNTheme.colors.textOnHeaderTheme,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                ),
                style = MNTheme.typography.heading1,
                modifier = Modifier.weight(1f)
            )
        }
    }

    // When switching is disabled, the row ends with the weighted element from the branch above.
    if (drawerState.isNetworkSwitchEnabled) {
        HorizontalSpacer100()
        // The inner Row keeps the icon and badge together, aligned to the top so the badge's
        // negative offset is measured from the icon's top edge.
        Row (
            modifier = Modifier.padding(
                vertical = MNTheme.spaces.spacing100,
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // There is no click handler here, but the switch_networks string gives the icon an
            // accessible label.
            IconComponent(
                model = IconModel(
                    iconRes = R.drawable.ic_swap,
                    color = MNTheme.colors.iconOnHeaderTheme,
                    contentDescription = MNString.fromStringRes(R.string.switch_networks),
                    onClick = null
                ),
                modifier = Modifier.size(24.dp)
            )
            // Indicator overlaps the icon, shifted back by one spacing unit on both axes
            if (drawerState.switchNetworkIndicatorCount > 0)
                // The badge is composed only for a positive count, so zero or a negative count
                // leaves just the icon; the count is passed as decimal text, so 12 becomes "12".
                NumberActivityIndicator(
                    amount = MNString.fromString(drawerState.switchNetworkIndicatorCount.toString()),
                    modifier = Modifier.offset(
                        x = -MNTheme.spaces.spacing100,
                        y = -MNTheme.spaces.spacing100,
                    ),
                )
        }
    }
}
