package com.syrino.android.features.profile.models

import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.customfields.models.CustomField

/**
 * Load state of the current user on the profile edit screen.
 */
sealed class UserState {
    data object Empty : UserState()

    data object Loading : UserState()

    class Error(val error: Throwable, val onRetry: suspend () -> Unit) : UserState()

    data class Success(
        val user: User,
        val onCustomFieldEditClicked: (CustomField) -> Unit,
        val onCustomFieldClearClicked: (CustomField) -> Unit,
        val onLocationChanged: () -> Unit,
        val scrollTargetState: ScrollTargetState?,
        val generatedAboutMeState: GeneratedAboutMeState,
        val textFieldValues: ProfileEditTextFields = ProfileEditTextFields(user),
    ) : UserState() {
        /** The user as a profile shows them. */
        val person: Person get() = user.toPerson()

        // The user is changed in place: each copy (ProfileEditFragmentModel.onLocationResult) is a new value to Compose.
        override fun equals(other: Any?) = this === other
        override fun hashCode() = System.identityHashCode(this)
    }
}
