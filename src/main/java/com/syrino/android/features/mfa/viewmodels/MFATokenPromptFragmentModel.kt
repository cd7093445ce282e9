/*
 * Holds the screen state for entering an authenticator code for a user token: scroll position, the
 * code field and a loading flag for the continue button. Continue launches the verify coroutine in
 * a scope the caller supplies, passing it this model and the success callback. Help opens the FAQ
 * link, and sign out dismisses the full-screen dialog. The Factory supplies the token when
 * ViewModelProvider builds the model.
 */
package com.syrino.android.features.mfa.viewmodels

import app.mfa.VerifyMfaAuthenticatorCoroutine
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MFATokenPromptFragmentModel(
  val userToken: String
) : BaseComposeFragmentModel<MFATokenPromptFragmentModel>() {

  val scrollState = ScrollState(0)
  
  val mfaInputState = TextFieldState()

  val continueButtonLoading = mutableStateOf(false)

  /**
   * Unlike the read-only flag on the setup screen, this one has a setter, so code that holds the
   * model can clear the loading state through it.
   */
  var isContinueButtonLoading
    get() = continueButtonLoading.value
    set(value) {
      continueButtonLoading.value = value
    }

  fun onContinueClicked(scope: CoroutineScope, onSuccess: () -> Unit) {
    // A second tap during a check returns early, so only one verification runs per press.
    if (isContinueButtonLoading) return
    isContinueButtonLoading = true

    // The entered code is verified with the server first; only a verified code runs onSuccess, and
    // the loading flag is cleared after either answer.
    scope.launch {
      VerifyMfaAuthenticatorCoroutine(this@MFATokenPromptFragmentModel, onSuccess)()
    }
  }

  fun onNeedHelpClicked() {
    AppUtil.launchBrowser(AppConfig.mfaFaqLink)
  }

  fun onSignOutClicked() {
    FullScreenContainerDialog.forceDismissIfShowing()
  }

  class Factory(
    private val userToken: String
  ): ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      // Only this exact class is built; any other class passed to the provider throws
      // IllegalArgumentException.
      if (modelClass != MFATokenPromptFragmentModel::class.java) {
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
      }
      return MFATokenPromptFragmentModel(userToken) as T
    }
  }
}
