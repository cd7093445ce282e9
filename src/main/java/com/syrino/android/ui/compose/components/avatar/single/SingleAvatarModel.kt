package com.syrino.android.ui.compose.components.avatar.single

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.SelectedColors

import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * Setting subAvatarModel hides any indicator, and with neither circleBorderColor nor borderColor
 * no ring is drawn. circleBorderColor is composable so it can read theme values.
 */
@Immutable
data class SingleAvatarModel(
    val imageModel: ImageModel? = null,
    val indicatorType: SingleAvatarIndicator = SingleAvatarIndicator.None,
    val unreadCount: Int = 0,
    val subAvatarModel: ImageModel? = null,
    val circleBorderColor: (@Composable () -> Color)? = null,
    // Other names callers give the image and the indicator; see displayImage / displayIndicator.
    val image: ImageModel? = null,
    val avatarImageModel: ImageModel? = null,
    val indicator: SingleAvatarIndicator? = null,
    /** The ring colour (ARGB) picked from the theme's colours; used when circleBorderColor is null. */
    val borderColor: ((SelectedColors) -> Int)? = null,
) {
    /** The image to draw: imageModel, else image, else avatarImageModel, else an empty avatar. */
    val displayImage: ImageModel
        get() = imageModel ?: image ?: avatarImageModel ?: ImageModel.simpleAvatarImageModel("")

    /** The indicator to draw: indicator when given, else indicatorType. */
    val displayIndicator: SingleAvatarIndicator
        get() = indicator ?: indicatorType
}
