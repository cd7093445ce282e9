/*
 * Holds the screen state for setting up an authenticator app from a setup payload: scroll
 * position, a code input field and a loading flag for the enable button. The click handlers copy
 * the payload secret to the clipboard, open the help link, or dismiss the full-screen dialog.
 * Enabling the app launches the setup coroutine in a scope the caller supplies, passing it this
 * model and the success callback.
 */
package com.syrino.android.features.mfa.viewmodels

import app.mfa.SetupMfaAuthenticatorCoroutine
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.mfa.data.MFASetupPayload
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MFASetupKeyFragmentModel(
  val mfaSetupPayload: MFASetupPayload
) : BaseComposeFragmentModel<MFASetupKeyFragmentModel>() {

  val scrollState = ScrollState(0)
  
  val mfaInputState = TextFieldState()

  /**
   * This is the Compose-observable backing state, so the UI recomposes when it changes; the getter
   * below only reads it.
   */
  val authenticatorAppButtonLoading = mutableStateOf(false)

  val isAuthenticatorAppButtonLoading
    get() = authenticatorAppButtonLoading.value

  fun onCopyKeyClicked() {
    AppUtil.setClipboardText(mfaSetupPayload.secret)
  }

  fun onEnableAuthenticatorAppClicked(scope: CoroutineScope, onSuccess: () -> Unit) {
    // Blocks double taps: while the flag is true, a second click returns without starting another
    // setup. Nothing in this class sets the flag back to false.
    if (isAuthenticatorAppButtonLoading) return
    authenticatorAppButtonLoading.value = true

    // The caller supplies the scope, so the setup work is tied to that scope's lifetime rather
    // than to this ViewModel's.
    scope.launch {
      SetupMfaAuthenticatorCoroutine(this@MFASetupKeyFragmentModel, onSuccess)()
    }
  }

  fun onNeedHelpClicked() {
    AppUtil.launchBrowser(AppConfig.mfaFaqLink)
  }

  fun onSignOutClicked() {
    FullScreenContainerDialog.forceDismissIfShowing()
  }

  /**
   * Lets ViewModelProvider build this model with its payload.
   */
  class Factory(
    private val mfaSetupPayload: MFASetupPayload
  ): ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      // Only this exact class is accepted, not a subclass; any other class throws
      // IllegalArgumentException.
      if (modelClass != MFASetupKeyFragmentModel::class.java) {
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
      }
      // The unchecked cast holds because modelClass was just checked to be this class.
      return MFASetupKeyFragmentModel(mfaSetupPayload) as T
    }
  }
}
