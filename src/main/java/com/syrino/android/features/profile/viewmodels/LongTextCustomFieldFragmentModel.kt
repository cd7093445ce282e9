package com.syrino.android.features.profile.viewmodels

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/**
 * The editor of a long-text custom field, seeded with the member's current answer.
 */
class LongTextCustomFieldFragmentModel(
    val customField: CustomField,
) : BaseComposeFragmentModel<LongTextCustomFieldFragmentModel>() {

    val scrollState = ScrollState(0)

    val inputText: MutableState<TextFieldState> = mutableStateOf(TextFieldState(customField.textAnswer))

    /** The header's save action: the answer goes onto the member (saved with the profile) and the editor closes. */
    fun actionRegistry() {
        User.current().updateTextCustomField(customField, inputText.value.text.toString())
        FragmentNavigator.handleBackPressed()
    }
}
