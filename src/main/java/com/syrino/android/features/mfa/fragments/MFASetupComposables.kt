package com.syrino.android.features.mfa.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.mfa.data.MFASetupPayload
import com.syrino.android.features.mfa.screens.MFASetupIntroductionScreen
import com.syrino.android.features.mfa.screens.MFASetupKeyScreen
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

/**
 * The two-factor setup introduction for [data]: continuing runs [onSetUp]; signing out closes
 * the setup, "need help" opens the two-factor help page.
 */
@Composable
fun MFASetupIntroduction(data: MFASetupPayload, onSetUp: () -> Unit) {
    MFASetupIntroductionScreen(
        onContinueClicked = onSetUp,
        onSignOutClicked = { FullScreenContainerDialog.forceDismissIfShowing() },
        onNeedHelpClicked = { AppUtil.launchBrowser(AppConfig.mfaFaqLink) },
    )
}

/** Title of the setup key step. */
@Composable
fun SetupKeyTitle() {
    TextComponent(
        model = TextModel(text = MNString.fromStringRes(R.string.mfa_setup_key_step_step_2_title)),
        style = MNTheme.typography.body,
    )
}

/**
 * The setup key step for [data]: shows the secret (copyable) and takes the code the
 * authenticator app generates; submitting hands the code to [onSubmitClick], backing out runs
 * [onBackButtonClick].
 */
@Composable
fun MFASetupKey(
    data: MFASetupPayload,
    onSubmitClick: (String) -> Unit,
    onBackButtonClick: () -> Unit,
) {
    val context = LocalContext.current
    val inputState = rememberTextFieldState()
    val submitting = remember { mutableStateOf(false) }
    MFASetupKeyScreen(
        header = null,
        scrollState = rememberScrollState(),
        mfaSetupPayload = data,
        onCopyKeyClicked = {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            clipboard?.setPrimaryClip(ClipData.newPlainText("mfa_secret", data.secret))
        },
        mfaInputState = inputState,
        enableAuthenticatorEnabled = submitting.value,
        onEnableAuthenticatorAppClicked = {
            submitting.value = true
            onSubmitClick(inputState.text.toString())
            submitting.value = false
        },
        onSignOutClicked = onBackButtonClick,
        onNeedHelpClicked = { AppUtil.launchBrowser(AppConfig.mfaFaqLink) },
    )
}
