/*
 * Tracks the loading state of the sign-out button and starts the sign-out coroutine once per
 * press, handing it this model and the success callback.
 */
package com.syrino.android.features.mfa.viewmodels

import app.mfa.SignOutCoroutine
import androidx.compose.runtime.mutableStateOf
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MFASetupRequiredFragmentModel : BaseComposeFragmentModel<MFASetupRequiredFragmentModel>() {

  val signOutButtonLoading = mutableStateOf(false)

  val isSignOutButtonLoading
    get() = signOutButtonLoading.value

  fun onSignOutClicked(scope: CoroutineScope, onSuccess: () -> Unit) {
    // A click while loading is ignored. The flag is set before the launch, so taps that come in
    // between are dropped too.
    if (isSignOutButtonLoading) return
    signOutButtonLoading.value = true

    scope.launch {
      SignOutCoroutine(this@MFASetupRequiredFragmentModel, onSuccess)()
    }
  }
}
