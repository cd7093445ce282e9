package com.syrino.android.features.profile.constants

import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import java.io.Serializable

/**
 * Sections of the profile edit screen it can be opened scrolled to; passed in the fragment's
 * arguments.
 */
sealed class ProfileEditScrollTarget : Serializable {
    data object None : ProfileEditScrollTarget()

    data object Introduction : ProfileEditScrollTarget()

    data object Links : ProfileEditScrollTarget()

    data object Location : ProfileEditScrollTarget()

    data object LocationPicker : ProfileEditScrollTarget()

    data object Segment : ProfileEditScrollTarget()

    data class CustomField(
        val customFieldId: Long?,
        @Transient val customFieldScrollTargetState: CustomFieldScrollTargetState? = null,
    ) : ProfileEditScrollTarget()
}
