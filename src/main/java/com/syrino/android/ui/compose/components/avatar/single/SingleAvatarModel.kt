package com.syrino.android.ui.compose.components.avatar.single

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * Setting subAvatarModel hides any indicator, and a null circleBorderColor draws no ring. The
 * color is composable so it can read theme values.
 */
@Immutable
data class SingleAvatarModel(
    val imageModel: ImageModel,
    val indicatorType: SingleAvatarIndicator = SingleAvatarIndicator.None,
    val unreadCount: Int = 0,
    val subAvatarModel: ImageModel? = null,
    val circleBorderColor: (@Composable () -> Color)? = null
)
