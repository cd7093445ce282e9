/*
 * Draws the authenticator-app setup step as one stateless composable: an optional header, then a
 * scrolling middle with the setup key and the code field, then three buttons fixed beneath it. All
 * state comes from the caller. The payload supplies the secret, mfaInputState holds what the user
 * types and is read back to enable the main button, and scrollState is hoisted so the caller owns
 * the scroll position. Clicks are only forwarded to the given lambdas, so copying, enabling,
 * signing out and help are handled elsewhere.
 */
package com.syrino.android.features.mfa.screens

import theme.primaryTextColor
import theme.secondaryTextColor

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.mfa.data.MFASetupPayload
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleTertiaryButtonStyle
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer150
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer200
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer400
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.textfield.TextFieldComponent
import com.syrino.android.ui.compose.components.textfield.TextFieldModel

/**
 * Every input is a parameter, so the screen redraws from the caller's state; the only value it
 * keeps itself is the remembered grouped key text.
 */
@Composable
fun MFASetupKeyScreen(
    header: @Composable (() -> Unit)?,
    scrollState: ScrollState,
    mfaSetupPayload: MFASetupPayload,
    onCopyKeyClicked: () -> Unit,
    mfaInputState: TextFieldState,
    enableAuthenticatorEnabled: Boolean,
    onEnableAuthenticatorAppClicked: () -> Unit,
    onSignOutClicked: () -> Unit,
    onNeedHelpClicked: () -> Unit
) {
    // The outer column does not scroll. Only the inner column scrolls, which keeps the buttons
    // below it on screen however long the content is.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.background(MNTheme.colors.surface)
    ) {
        // With a null header nothing is drawn here, and the scrolling content starts at the top of
        // the screen.
        header?.invoke()

        // weight(1f) gives this column the height left over once the header and buttons are
        // measured, which also gives verticalScroll a bounded height to scroll within. The padding
        // comes after verticalScroll, so the spacing300 inset belongs to the content and scrolls
        // with it.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .weight(1f)
                .verticalScroll(scrollState)
                .padding(MNTheme.spaces.spacing300)
        ) {
            TextComponent(
                model = TextModel(
                    MNString.fromStringRes(R.string.mfa_setup_step_1_title),
                    color = MNTheme.primaryTextColor
                ),
                textStyle = MNTheme.typography.heading4,
            )

            VerticalSpacer150()

            TextComponent(
                model = TextModel(
                    MNString.fromStringRes(R.string.mfa_setup_key_step_step_1_description),
                    color = MNTheme.secondaryTextColor
                ),
                textStyle = MNTheme.typography.body
            )

            VerticalSpacer200()

            // The border is drawn at the box's edge, and the padding that follows sits inside it,
            // keeping the key text away from the rounded outline.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = MNTheme.colors.border,
                        shape = RoundedCornerShape(MNTheme.radii.medium)
                    )
                    .padding(MNTheme.spaces.spacing150)
            ) {
                // Shows the secret in groups of four characters
                val formattedSecret = remember(mfaSetupPayload.secret) {
                    // Keyed on the secret, the grouping is recomputed only when the secret
                    // changes. For example, a ten-character secret ABCDEFGHIJ becomes ABCD EFGH
                    // IJ, with the last group holding the remainder.
                    mfaSetupPayload.secret.chunked(4).joinToString(" ").toMNString()
                }
                TextComponent(
                    model = TextModel(formattedSecret, color = MNTheme.primaryTextColor),
                    textStyle = MNTheme.typography.bodyInput
                        .copyWithAlignment(alignment = TextAlign.Center)
                )
            }

            VerticalSpacer100()

            // The button only reports the click and does not pass the key text to
            // onCopyKeyClicked, so the caller copies from its own payload.
            SimpleButtonComponent(
                model = SimpleButtonModel(
                    text = R.string.mfa_setup_copy_key_button_copy_key.resolveString(),
                    icon = R.drawable.ic_copy,
                    onClick = onCopyKeyClicked
                ),
                style = SimpleSecondaryButtonStyle(SimpleButtonSize.Large),
                modifier = Modifier.fillMaxWidth()
            )

            VerticalSpacer400()

            TextComponent(
                model = TextModel(
                    MNString.fromStringRes(R.string.mfa_setup_key_step_step_2_title),
                    color = MNTheme.primaryTextColor
                ),
                textStyle = MNTheme.typography.heading4
            )

            VerticalSpacer100()

            TextComponent(
                model = TextModel(
                    MNString.fromStringRes(R.string.mfa_setup_key_step_step_2_description),
                    color = MNTheme.secondaryTextColor
                ),
                textStyle = MNTheme.typography.body
            )

            VerticalSpacer200()

            // KeyboardType.Number only asks for a numeric keyboard and does not filter what is
            // typed. hasError is fixed to false, so this field never shows an error state here.
            TextFieldComponent(
                TextFieldModel(
                    placeholderText = MNString.fromStringRes(R.string.mfa_setup_key_step_step_2_hint),
                    inputText = mfaInputState,
                    hasError = false,
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                )
            )
        }

        VerticalSpacer400()

        // The button stays disabled until the field holds a non-whitespace character, so an empty
        // or space-only entry cannot trigger onEnableAuthenticatorAppClicked.
        // enableAuthenticatorEnabled is passed through as the loading flag.
        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = R.string.enable_authenticator_app_button_enable.resolveString(),
                enabled = mfaInputState.text.isNotBlank(),
                isLoading = enableAuthenticatorEnabled,
                onClick = onEnableAuthenticatorAppClicked
            ),
            style = SimplePrimaryButtonStyle(SimpleButtonSize.Medium),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = MNTheme.spaces.spacing300)
        )

        VerticalSpacer100()

        // These buttons sit outside the padded inner column, so each gets horizontal spacing300
        // padding to line up with the content above.
        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = R.string.enable_authenticator_app_button_sign_out.resolveString(),
                onClick = onSignOutClicked
            ),
            style = SimpleSecondaryButtonStyle(SimpleButtonSize.Medium),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = MNTheme.spaces.spacing300)
        )

        VerticalSpacer100()

        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = R.string.mfa_setup_button_i_need_help.resolveString(),
                onClick = onNeedHelpClicked
            ),
            style = SimpleTertiaryButtonStyle(SimpleButtonSize.Medium),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = MNTheme.spaces.spacing300)
        )

        // Leaves a gap between the last button and the bottom of the screen.
        VerticalSpacer100()
    }
}
