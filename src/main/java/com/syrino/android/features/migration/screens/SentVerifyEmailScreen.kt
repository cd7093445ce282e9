/*
 * Shows the "check your inbox" popup content for a verification email. The first overload reads
 * the address and sending flag from SentVerifyEmailModel and passes the actions into the stateless
 * overload. Done dismisses the full-screen container dialog and resend calls the model's send.
 * VerifyEmailTitleContent renders the popup's heading on its own.
 */
package com.syrino.android.features.migration.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.migration.viewmodels.SentVerifyEmailModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

/**
 * Adapter from the model to the stateless screen below; it holds no state of its own.
 */
@Composable
fun SentVerifyEmailScreen(model: SentVerifyEmailModel) {
    // Reading model.isSendingEmail here reads Compose state, so this screen recomposes when a send
    // starts or finishes and the resend button's loading flag follows.
    SentVerifyEmailScreen(
        sentToEmailAddress = model.sentToEmailAddress,
        onDone = { FullScreenContainerDialog.dismissIfShowing() },
        onResend = { model.sendVerificationEmail() },
        isSendingEmail = model.isSendingEmail,
    )
}

/**
 * Tells the member a verification email went to [sentToEmailAddress]; "done" closes the popup,
 * "resend" sends it again (busy while sending).
 */
@Composable
fun SentVerifyEmailScreen(
    sentToEmailAddress: String,
    onDone: () -> Unit,
    onResend: () -> Unit,
    isSendingEmail: Boolean,
) {
    // Surface-coloured column with outer padding spacing300 and a spacing200 gap between the body
    // text and the two buttons.
    Column(
        modifier = Modifier
            .background(MNTheme.colors.surface)
            .padding(MNTheme.spaces.spacing300),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing200),
    ) {
        // The address is passed as the format argument of sent_verify_email_body, so the string
        // resource decides where it appears in the sentence.
        TextComponent(
            model = TextModel(
                text = MNString.fromStringRes(R.string.sent_verify_email_body, sentToEmailAddress),
                color = MNTheme.colors.textPrimary,
            ),
            style = MNTheme.typography.bodyLarge,
        )
        // Done is the primary, full-width button; it only calls onDone and does not look at the
        // sending state.
        SimpleButtonComponent(
            model = SimpleButtonModel(text = stringResource(R.string.done), onClick = onDone),
            style = SimplePrimaryButtonStyle(size = SimpleButtonSize.Medium),
            modifier = Modifier.fillMaxWidth(),
        )
        // While isSendingEmail is true the secondary button shows its loading state; the model
        // also ignores further sends until the request ends.
        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = stringResource(R.string.resend_email),
                onClick = onResend,
                isLoading = isSendingEmail,
            ),
            style = SimpleSecondaryButtonStyle(size = SimpleButtonSize.Medium),
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Heading text verify_email_title in the h2 style with spacing200 padding, separate from the body
 * composable.
 */
@Composable
fun VerifyEmailTitleContent() {
    TextComponent(
        model = TextModel(
            text = MNString.fromStringRes(R.string.verify_email_title),
            color = MNTheme.colors.textPrimary,
        ),
        style = MNTheme.typography.h2,
        modifier = Modifier.padding(MNTheme.spaces.spacing200),
    )
}
