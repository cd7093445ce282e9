/*
 * Draws the two-factor prompt's title bar: a title component in the semantic colour style holding
 * the authentication header text, padded by spacing150 horizontally and spacing050 vertically
 * through the two-value PaddingValues overload.
 */
package com.syrino.android.features.mfa.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.title.ColorStyle
import com.syrino.android.ui.compose.components.title.TitleComponent
import com.syrino.android.ui.compose.components.title.TitleModel

/**
 * Title bar of the two-factor code prompt.
 */
@Composable
fun MFATokenPromptTitle() {
    TitleComponent(
        model = TitleModel(true, ColorStyle.SEMANTIC),
        titleContent = {
            TextComponent(
                model = TextModel(text = MNString.fromStringRes(R.string.authentication_header_title)),
                style = MNTheme.typography.body,
            )
        },
        contentPadding = PaddingValues(MNTheme.spaces.spacing150, MNTheme.spaces.spacing050),
    )
}
