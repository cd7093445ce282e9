package com.syrino.android.features.profile.models

import com.syrino.android.features.profile.constants.ProfileEditScrollTarget

/**
 * A pending scroll request on the profile edit screen; [onScrolled] runs once the screen got there.
 */
data class ScrollTargetState(
    val scrollTarget: ProfileEditScrollTarget,
    val onScrolled: suspend () -> Unit,
)
