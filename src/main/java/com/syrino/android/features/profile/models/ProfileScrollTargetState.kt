package com.syrino.android.features.profile.models

import com.syrino.android.features.profile.constants.ProfileScrollTarget

/**
 * A pending scroll request on the profile screen; [onScrolled] clears it once the screen got there.
 */
data class ProfileScrollTargetState(
    val scrollTarget: ProfileScrollTarget,
    val onScrolled: () -> Unit,
)
