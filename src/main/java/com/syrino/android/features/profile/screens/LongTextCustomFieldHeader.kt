/*
 * Draws the header for editing one long-text custom field. It reads only the field's title and
 * forwards the save tap, leaving storing the answer and closing to whoever passes onSave. It keeps
 * no state, so each recomposition rebuilds the bar from the field it is given.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.title.TitleComponent
import com.syrino.android.ui.compose.components.title.TitleModel

/**
 * The title bar of the long-text custom field editor: back at the start, the field's title, and
 * save at the end, which runs [onSave] (the editor model stores the answer and closes).
 */
@Composable
fun LongTextCustomFieldHeader(customField: CustomField, onSave: () -> Unit) {
    // A fresh TitleModel is made on every composition. All the visible content comes from the
    // three slots, and the start slot reuses the shared profile edit icon button.
    TitleComponent(
        model = TitleModel(),
        startContent = { ProfileEditIconButton() },
        titleContent = {
            TextComponent(
                model = TextModel(text = customField.title.toMNString(), color = MNTheme.colors.textPrimary),
                style = MNTheme.typography.heading5,
            )
        },
        endContent = {
            Box(modifier = Modifier.padding(end = MNTheme.spaces.spacing150)) {
                // The button calls onSave as given and does no check of its own, so the caller
                // decides what an empty or unchanged answer does.
                SimpleButtonComponent(
                    model = SimpleButtonModel(text = stringResource(R.string.save), onClick = onSave),
                    style = SimplePrimaryButtonStyle(size = SimpleButtonSize.Small),
                )
            }
        },
    )
}
