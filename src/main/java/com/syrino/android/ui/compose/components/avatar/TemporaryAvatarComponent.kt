/*
 * Shows an avatar loaded from a URL as a square of the given size. It is clipped to a circle by
 * default, or to a rectangle when circle is false. The URL goes into a UrlImage with a placeholder
 * drawable and empty content descriptions. That is wrapped in an ImageModel and passed to
 * ImageComponent.
 */
package com.syrino.android.ui.compose.components.avatar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.get
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel

@Composable
@Deprecated("Use AvatarComponent instead")
@JvmName("TemporaryAvatarComponent_DzVHIIc")
fun TemporaryAvatarComponent(
    avatarUrl: String,
    size: Dp,
    modifier: Modifier = Modifier,
    circle: Boolean = true,
) {
    ImageComponent(
        model = ImageModel(
            image = UrlImage(
                url = avatarUrl,
                placeholder = ImageResourceId(
                    R.drawable.ic_profile_rounded_avatar_empty,
                    contentDescription = MNString.EMPTY
                ),
                contentDescription = MNString.EMPTY
            )
        ),
        modifier = modifier
            .clip(if (circle) CircleShape else RectangleShape)
            .background(MNColor.placeholder.get())
            .size(size, size)
    )
}
