package com.syrino.android.features.profile.models

import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget

/**
 * Load state of the person a profile screen shows.
 */
sealed class PersonState {
    data object Empty : PersonState()

    data object Loading : PersonState()

    class Error(val error: Throwable, val onRetry: suspend () -> Unit) : PersonState()

    /**
     * A loaded person. [onEditClick] opens profile edit at a section; [scrollTargetState] is the
     * pending scroll request, cleared once the screen has scrolled to it.
     */
    data class Success(
        val person: Person,
        val onEditClick: (ProfileEditScrollTarget) -> Unit,
        val scrollTargetState: ProfileScrollTargetState? = null,
    ) : PersonState() {
        fun onEditProfile(scrollTarget: ProfileEditScrollTarget = ProfileEditScrollTarget.None) =
            onEditClick(scrollTarget)
    }
}
