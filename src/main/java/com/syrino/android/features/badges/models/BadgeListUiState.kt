package com.syrino.android.features.badges.models

import com.syrino.android.app.models.spaces.api.Segment

/**
 * The badges screen: whose badges (first name) and the badges, a badge being the member segment
 * of one answer of the custom field.
 */
data class BadgeListUiState(
    val isLoading: Boolean = true,
    val usersFirstName: String = "",
    val badges: List<Segment> = emptyList(),
)
