/*
 * Draws the network's small avatar next to its name inside a Row, as a header that uses fixed
 * paddings instead of spacer components. The name is styled as bold heading3 and marked as a
 * heading, so screen readers can navigate to it.
 */
package app.drawer2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.features.drawer.pages.NavigationDrawerState
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.SpaceAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
fun RowScope.NetworkAvatarNameContent(drawerState: NavigationDrawerState) {
    // The SMALL avatar gets 16 dp before it and 8 dp between it and the name.
    SingleAvatarComponent(
        model = SingleAvatarModel(
            image = ImageModel.simpleAvatarImageModel(imageUrl = drawerState.networkAvatarUrl)
        ),
        style = SpaceAvatarStyle(avatarSize = AvatarSize.SMALL),
        modifier = Modifier.padding(start = 16.dp, end = 8.dp)
    )
    // The name wraps to at most two lines, then ellipsizes; its 11 dp top and bottom padding sets
    // the row height around the text, and the 16 dp end padding mirrors the avatar's start inset.
    TextComponent(
        model = TextModel(
            text = drawerState.networkName,
            color = MNTheme.colors.textOnHeaderTheme,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        ),
        style = MNTheme.typography.heading3.copyWithWeight(FontWeights.Bold),
        modifier = Modifier
            .padding(top = 11.dp, end = 16.dp, bottom = 11.dp)
            .semantics { heading() }
    )
}
