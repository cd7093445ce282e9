package com.syrino.android.ui.compose.components.avatar.bi

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * The two pictures of a two-avatar group.
 */
@Immutable
data class BiAvatarModel(
    val firstImageModel: ImageModel,
    val secondImageModel: ImageModel,
)
