/*
 * Saves typed text, converted to a string, as the current user's value for the one custom field
 * given at construction; the call suspends.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.data.models.User
import com.syrino.android.features.customfields.models.CustomField

internal class CustomFieldTextUpdater(private val customField: CustomField) {
    suspend operator fun invoke(charSequence: CharSequence) {
        User.current().updateTextCustomField(customField, charSequence.toString())
    }
}
