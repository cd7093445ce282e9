package com.syrino.android.features.profile.models

import androidx.compose.foundation.text.input.TextFieldState
import com.syrino.android.data.models.User

/**
 * The editable text fields of profile edit, seeded from the user being edited.
 */
class ProfileEditTextFields(
    val firstNameTextFieldValue: TextFieldState,
    val lastNameTextFieldValue: TextFieldState,
    val miniBioTextFieldValue: TextFieldState,
    val aboutMeTextFieldValue: TextFieldState,
) {
    constructor(user: User) : this(
        TextFieldState(user.firstName),
        TextFieldState(user.lastName),
        TextFieldState(user.miniBio),
        TextFieldState(user.introductionText),
    )
}
