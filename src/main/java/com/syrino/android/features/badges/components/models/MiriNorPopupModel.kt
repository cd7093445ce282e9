package com.syrino.android.features.badges.components.models

import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel

/**
 * What the badge popup shows: the badge (a member segment) with its picture, name and how many
 * members hold it. badgeNotFound is set when the badge could not be loaded.
 */
data class MiriNorPopupModel(
    val isLoading: Boolean = true,
    val badgeNotFound: Boolean = false,
    val badgeModel: SingleAvatarModel? = null,
    val badgeTitle: String = "",
    val badgeDescription: String = "",
    val memberCount: Int = 0,
)
