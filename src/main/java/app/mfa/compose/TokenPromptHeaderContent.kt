/*
 * Lays out a header row: a tiny avatar, a horizontal spacer, then a name set in heading5
 * typography and the primary text colour. The avatar URL and the name both come from
 * Network.intermediate(), which is called once for each value rather than held in a local, so the
 * two reads are separate calls.
 */
package app.mfa.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.compose.theme.primaryTextColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.SpaceAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer100
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
fun RowScope.TokenPromptHeaderContent() {
    // The image model is built from the avatar URL alone through
    // ImageModel.simpleAvatarImageModel, and SpaceAvatarStyle sets the size to TINY.
    SingleAvatarComponent(
        model = SingleAvatarModel(
            imageModel = ImageModel.simpleAvatarImageModel(
                imageUrl = Network.intermediate().avatarUrl
            )
        ),
        style = SpaceAvatarStyle(avatarSize = AvatarSize.TINY)
    )

    HorizontalSpacer100()

    TextComponent(
        model = TextModel(
            Network.intermediate().name.toMNString(),
            color = MNTheme.primaryTextColor,
        ),
        typography = MNTheme.typography.heading5,
    )
}
