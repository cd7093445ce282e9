/*
 * Describes an avatar to render: its images, a member count, an indicator, an optional sub-avatar
 * image and a muted flag.
 */
package com.syrino.android.ui.compose.components.avatar

import androidx.compose.runtime.Immutable

import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.image.ImageModel

@Immutable
data class AvatarModel(
    val imageModels: List<ImageModel>,
    val membersCount: Int = imageModels.size,
    val indicatorType: SingleAvatarIndicator = SingleAvatarIndicator.None,
    val subAvatarModel: ImageModel? = null,
    val isMuted: Boolean = false,
)
