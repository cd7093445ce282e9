package com.syrino.android.ui.compose.components.badgebar

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel

/**
 * One badge of a badge bar: its id and its picture.
 */
@Immutable
data class BadgeBarItemModel(
    val id: Long,
    val singleAvatarModel: SingleAvatarModel,
)
