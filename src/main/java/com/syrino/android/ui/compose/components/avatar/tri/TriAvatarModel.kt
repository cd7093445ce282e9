package com.syrino.android.ui.compose.components.avatar.tri

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * A group of three or more avatars: the pictures (the first three are drawn) and how many members
 * the group has (above three, the third place shows the count of the others).
 */
@Immutable
data class TriAvatarModel(
    val imageModels: List<ImageModel>,
    val additionalMembers: Int = imageModels.size,
)
{
    val membersCount: Int
        get() = additionalMembers
}
