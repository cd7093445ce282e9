package com.syrino.android.features.badges.components.models

import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * One badge in a badge list: its id (the segment's), its name and its picture.
 */
data class BadgeListItemModel(
    val badgeId: Long,
    val textModel: TextModel,
    val avatarModel: SingleAvatarModel,
)
