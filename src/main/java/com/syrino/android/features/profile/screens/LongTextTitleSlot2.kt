/*
 * Shows a small secondary-style button, labelled with the lowercase edit string, inside a box that
 * is padded at its end and pinned to the top start, so it can sit as a slot in a row.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle

/**
 * The fragment is kept only to resolve the button label from a string resource.
 */
class LongTextTitleSlot2(
    private val fragment: LongTextCustomFieldFragment,
) {
    @Composable
    operator fun invoke(scope: RowScope) = Box(
        modifier = Modifier.padding(end = MNTheme.spaces.spacing150),
        contentAlignment = Alignment.TopStart
    ) {
        SimpleButtonComponent(
            model = SimpleButtonModel(
                label = fragment.resolveString(R.string.generic_edit_lowercase),
                onClick = {},
            ),
            style = SimpleSecondaryButtonStyle(
                size = SimpleButtonSize.Small,
            ),
        )
    }
}
