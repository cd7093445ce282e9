/*
 * Renders the MFA code entry screen. A scrolling block holds the title, description and code
 * field, and three full-width buttons are stacked beneath it: Continue, Sign Out and Need Help.
 * Typed text lives in the caller-owned TextFieldState, which the field writes to and the Continue
 * button reads to decide whether it is enabled. Every action is handed back through a callback,
 * and the caller also supplies the scroll and loading state.
 */
package com.syrino.android.features.mfa.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType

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
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer300
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.textfield.TextFieldComponent
import com.syrino.android.ui.compose.components.textfield.TextFieldModel

/**
 * MFA Token Prompt Screen
 *
 * Code entry UI for the MFA token.
 *
 * Features:
 * - Title and description text
 * - Code input field with numeric keyboard
 * - Continue button (disabled while the code is blank)
 * - Sign Out button (secondary)
 * - Need Help? button (tertiary)
 *
 * @param scrollState Scroll state for the content area
 * @param mfaInputState TextFieldState for MFA code input
 * @param isLoading Whether authentication is in progress
 * @param onContinueClicked Callback for continue/verify action
 * @param onSignOutClicked Callback for sign out action
 * @param onNeedHelpClicked Callback for need help action
 */
@Composable
fun MFATokenPromptScreen(
    scrollState: ScrollState,
    mfaInputState: TextFieldState,
    isLoading: Boolean,
    onContinueClicked: () -> Unit,
    onSignOutClicked: () -> Unit,
    onNeedHelpClicked: () -> Unit
) {
    // The outer column splits into a weighted scrolling area and the fixed button stack below it.
    // Because of this split the buttons stay outside the scroll.
    Column(
        modifier = Modifier
            .background(MNTheme.colors.surface)
            .padding(MNTheme.spaces.spacing300),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Weight 1f gives this inner column only the height left over after the buttons are
        // measured. When the text and field are taller than that space, this part scrolls using
        // the caller's scrollState while the buttons stay in place.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TextComponent(
                model = TextModel(
                    text = MNString.fromStringRes(R.string.mfa_token_prompt_title),
                    color = MNTheme.colors.primaryText
                ),
                style = MNTheme.typography.heading4
            )

            VerticalSpacer150()

            TextComponent(
                model = TextModel(
                    text = MNString.fromStringRes(R.string.mfa_token_prompt_description),
                    color = MNTheme.colors.secondaryText
                ),
                style = MNTheme.typography.body
            )

            // Larger gap separating the explanatory text from the input field.
            VerticalSpacer300()

            // The field edits mfaInputState directly, so the caller reads the entered code from
            // that same state when Continue fires. hasError is fixed at false, so this screen
            // never shows an error style on the field. KeyboardType.Number only requests a numeric
            // keyboard and does not restrict which characters end up in the state.
            TextFieldComponent(
                model = TextFieldModel(
                    label = MNString.fromStringRes(R.string.mfa_code_hint),
                    placeholderText = MNString.EMPTY,
                    inputText = mfaInputState,
                    hasError = false,
                    keyboardOptions = KeyboardOptions.Default.copy(
                        keyboardType = KeyboardType.Number
                    )
                )
            )
        }

        // Reading mfaInputState.text during composition makes the button recompose as the user
        // types. For example, empty or "   " counts as blank and disables the button, while "1"
        // enables it. Only this button receives isLoading.
        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = R.string.continue_text.resolveString(),
                isEnabled = mfaInputState.text.isNotBlank(),
                isLoading = isLoading,
                onClick = onContinueClicked
            ),
            style = SimplePrimaryButtonStyle(size = SimpleButtonSize.Medium),
            modifier = Modifier.fillMaxWidth()
        )

        VerticalSpacer050()

        // Sign Out has no enabled or loading flag, so it stays tappable while verification is
        // loading.
        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = R.string.sign_out.resolveString(),
                onClick = onSignOutClicked
            ),
            style = SimpleSecondaryButtonStyle(size = SimpleButtonSize.Medium),
            modifier = Modifier.fillMaxWidth()
        )

        VerticalSpacer050()

        // Need Help uses the tertiary style and is also left enabled at all times, passing clicks
        // straight to onNeedHelpClicked.
        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = R.string.need_help_question.resolveString(),
                onClick = onNeedHelpClicked
            ),
            style = SimpleTertiaryButtonStyle(size = SimpleButtonSize.Medium),
            modifier = Modifier.fillMaxWidth()
        )
    }
}
