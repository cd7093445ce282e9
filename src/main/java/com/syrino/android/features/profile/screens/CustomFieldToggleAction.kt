package com.syrino.android.features.profile.screens

import androidx.compose.runtime.MutableState
import com.syrino.android.features.customfields.models.CustomField

/** Expands or collapses the long answer of a profile custom field. */
class CustomFieldToggleAction(
    val customField: CustomField,
    private val isExpanded: MutableState<Boolean>,
    @Suppress("unused") private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        isExpanded.value = !isExpanded.value
    }
}
