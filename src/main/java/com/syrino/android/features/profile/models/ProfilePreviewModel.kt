package com.syrino.android.features.profile.models

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network

/**
 * What the profile preview popup shows: the member, and whether the network has gamification
 * points (which brings the "recognize" action).
 */
data class ProfilePreviewModel(
    val personId: Long,
    private val gamificationPointsEnabled: Boolean =
        Network.hasCurrent() && Network.current().isFeatureFlagEnabled(FeatureFlag.GAMIFICATION_POINTS),
) {
    fun isGamificationPointsEnabled(): Boolean = gamificationPointsEnabled
}
