/*
 * Draws a top-aligned column with a title, a description and three full-width buttons stacked at
 * the bottom. The screen holds no state of its own. Each button passes its tap straight to one of
 * the caller's callbacks, so the caller decides what happens next.
 */
package com.syrino.android.features.mfa.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.resolveString
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleTertiaryButtonStyle
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer050
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer150
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * The three lambdas are only stored in button models and are not called during composition. Each
 * one runs only when its own button is tapped.
 */
@Composable
fun MFASetupIntroductionScreen(
    onContinueClicked: () -> Unit,
    onSignOutClicked: () -> Unit,
    onNeedHelpClicked: () -> Unit
) {
    // Background comes before padding in the modifier chain, so the surface color also fills the
    // padded border. Reversing the order would leave the padding area transparent.
    Column(
        modifier = Modifier
            .background(color = MNTheme.colors.surface)
            .padding(MNTheme.spaces.spacing300),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Sets a fixed top gap from a dimension resource, ahead of the title.
        Spacer(modifier = Modifier.height(height = dimensionResource(R.dimen.MD29)))

        TextComponent(
            model = TextModel(
                text = MNString.fromStringRes(R.string.mfa_setup_introduction_title),
                color = MNTheme.colors.primaryText
            ),
            style = MNTheme.typography.heading4
        )

        VerticalSpacer150()

        TextComponent(
            model = TextModel(
                text = MNString.fromStringRes(R.string.mfa_setup_introduction_description),
                color = MNTheme.colors.secondaryText
            ),
            style = MNTheme.typography.body
        )

        // A weight of 1F gives this spacer all the height left over once the other children are
        // measured. That pushes the three buttons down to the bottom padding, but only when the
        // parent gives the column a bounded height.
        Spacer(modifier = Modifier.weight(1F))

        // The button styles go from primary to secondary to tertiary in stacking order, and each
        // button fills the padded width.
        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = resolveString(R.string.continue_button),
                onClick = onContinueClicked
            ),
            style = SimplePrimaryButtonStyle(SimpleButtonSize.Medium),
            modifier = Modifier.fillMaxWidth()
        )

        VerticalSpacer050()

        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = resolveString(R.string.sign_out_button_body),
                onClick = onSignOutClicked
            ),
            style = SimpleSecondaryButtonStyle(SimpleButtonSize.Medium),
            modifier = Modifier.fillMaxWidth()
        )

        VerticalSpacer050()

        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = resolveString(R.string.need_help_button_text),
                onClick = onNeedHelpClicked
            ),
            style = SimpleTertiaryButtonStyle(SimpleButtonSize.Medium),
            modifier = Modifier.fillMaxWidth()
        )
    }
}
