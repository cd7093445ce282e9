/*
 * Builds a composable lambda that draws one custom field on a profile: a secondary-coloured
 * description when there is one, then the text answer shown through an expandable text capped at
 * six lines, then a row of small filled icon buttons. The first button is always drawn, and its
 * click handler is made from the user state and the field. The second button is drawn only when
 * there is an answer, and its handler gets the field and a remembered boolean. Nothing is drawn
 * until the caller invokes the returned lambda inside composition.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonSize
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer050
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100
import com.syrino.android.ui.compose.components.text.ExpandableTextComponent
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Returns the content as a lambda, not as a composable itself, so the `remember` inside runs each
 * time the lambda is composed and keeps its value across recompositions at that call site.
 */
fun CustomFieldContent2(
    customField: CustomField,
    userState: UserState.Success
): @Composable () -> Unit = {

        val expandedState = remember { mutableStateOf(false) }

        if (customField.description.isNotBlank()) {
            // The half spacer sits only above a description, so a field without one goes straight
            // to the full spacer below.
            VerticalSpacer050()

            TextComponent(
                model = TextModel(
                    text = customField.description.toMNString(),
                    textColor = MNTheme.colors.textSecondary,
                ),
                textStyle = MNTheme.typography.bodySmall
            )
        }

        VerticalSpacer100()

        if (customField.textAnswer.isNotBlank()) {
            // A blank answer, whether empty or only whitespace, skips the text entirely; otherwise
            // at most six lines show before the component's own expansion.
            ExpandableTextComponent(
                text = customField.textAnswer,
                MNTheme.typography.body.copyWithColor(MNTheme.colors.textSecondary),
                maxLines = 6
            )
        }

        VerticalSpacer050()

        Row(
            horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050),
            verticalAlignment = Alignment.Top
        ) {

            // Drawn whether or not the field has an answer, so the row is never empty.
            FilledIconButtonComponent(
                model = FilledIconButtonModel(
                    iconRes = R.drawable.ic_dropdown_ellipsis,
                    contentDescription = MNString.fromStringRes(2131886599),
                    size = FilledIconButtonSize.Small,
                    onClick = ProfileScreenLambda13(userState, customField, 3)
                )
            )

            // Uses the same blank check as the answer text, so this button appears exactly when
            // the answer is shown.
            if (customField.textAnswer.isNotBlank()) {
                // `expandedState` goes only to this click handler; the expandable text above does
                // not receive it.
                FilledIconButtonComponent(
                    model = FilledIconButtonModel(
                        iconRes = 2131231751,
                        contentDescription = MNString.fromStringRes(2131886396),
                        size = FilledIconButtonSize.Small,
                        onClick = ProfileScreenLambda14(customField, expandedState, 0)
                    )
                )
            }
        }
}
