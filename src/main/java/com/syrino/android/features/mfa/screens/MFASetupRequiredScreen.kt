/*
 * Shows a fixed screen telling the user that MFA setup is required: a title, an explanatory
 * message and a single full-width sign-out button. The screen holds no state of its own. The
 * caller owns the loading flag and the sign-out action and passes both straight to the button, so
 * the button is the only thing the user can act on here.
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
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer150
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * MFA Setup Required Screen
 *
 * Shows informational message with sign-out option only.
 *
 * @param isLoading Whether sign-out is in progress
 * @param onSignOutClicked Callback for sign out action
 */
@Composable
fun MFASetupRequiredScreen(
    isLoading: Boolean,
    onSignOutClicked: () -> Unit
) {
    // Children stack from the top and align to the start edge inside the themed surface padding.
    // The column does not size itself, so its height comes from the caller's modifier context.
    Column(
        modifier = Modifier
            .background(MNTheme.colors.surface)
            .padding(MNTheme.spaces.spacing300),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Fixed top gap taken from a dimension resource rather than the theme spacing scale, which
        // pushes the title down from the top edge.
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.space_56)))

        TextComponent(
            model = TextModel(
                text = MNString.fromStringRes(R.string.mfa_setup_required_title),
                color = MNTheme.colors.primaryText
            ),
            style = MNTheme.typography.heading4
        )

        VerticalSpacer150()

        TextComponent(
            model = TextModel(
                text = MNString.fromStringRes(R.string.mfa_setup_required_message),
                color = MNTheme.colors.secondaryText
            ),
            style = MNTheme.typography.body
        )

        // The weighted spacer takes whatever vertical space the column has left. This places the
        // sign-out button after all other content, at the bottom when the column's height is
        // bounded.
        Spacer(modifier = Modifier.weight(1f))

        // The caller's isLoading goes straight into the button model, so the button shows its
        // loading state while sign-out runs. Clicks go directly to onSignOutClicked with nothing
        // checked first.
        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = R.string.sign_out_button.resolveString(),
                onClick = onSignOutClicked,
                isLoading = isLoading
            ),
            style = SimplePrimaryButtonStyle(size = SimpleButtonSize.Medium),
            modifier = Modifier.fillMaxWidth()
        )
    }
}
