/*
 * Renders one custom field on a profile. If the field has a text answer, it shows that answer. If
 * not, it shows a small add button, but only when the profile belongs to the current user.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonSize
import com.syrino.android.ui.compose.components.text.ExpandableTextComponent

/**
 * The class holds the field, its owner and the loaded person state. Invoking it during composition
 * emits at most one component, and emits nothing when the answer is blank and the person is not
 * the current user.
 */
class CustomFieldContent(
    val customField: CustomField,
    val person: Person,
    val state: PersonState.Success,
) {
    @Composable
    operator fun invoke() {
        // isNotBlank counts whitespace-only answers as empty, so an answer of "  " falls through
        // to the add-button branch.
        if (customField.textAnswer.isNotBlank()) {
            ExpandableTextComponent(
                text = customField.textAnswer,
                style = MNTheme.typography.body.copyWithColor(color = MNTheme.colors.textSecondary),
                maxLines = 6,
            )
        } else if (person.isCurrentUser) {
            FilledIconButtonComponent(
                model = FilledIconButtonModel(
                    iconRes = R.drawable.ic_add,
                    contentDescription = MNString.fromStringRes(2131886599),
                    size = FilledIconButtonSize.Small,
                    onClick = remember(state, customField) {
                        // remember, keyed on state and customField, keeps the same click lambda
                        // across recompositions and builds a new one only when either key changes.
                        // The lambda runs the edit action and discards its result.
                        CustomFieldEditAction(state, customField, 2).let { action -> { action.invoke(); Unit } }
                    },
                )
            )
        }
    }
}
