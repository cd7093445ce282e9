/*
 * Prompts the user for a multi-factor token inside the shared full-screen container dialog.
 * createWithToken stores the user token in the arguments, and the view model factory reads it back
 * under the same key, so the fragment should be built through that method. Creating the view locks
 * the container dialog against dismissal. The screen forwards continue, sign-out and help clicks
 * to the view model.
 */
package com.syrino.android.features.mfa.fragments

import app.actions5.SwitchAction
import androidx.lifecycle.lifecycleScope
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.mfa.screens.MFATokenPromptScreen
import com.syrino.android.features.mfa.screens.MFATokenPromptTitle
import com.syrino.android.features.mfa.viewmodels.MFATokenPromptFragmentModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

class MFATokenPromptFragment : BaseComposeFragment<MFATokenPromptFragmentModel>(),
  CurrentNetworkContext {
  // The view model is built from the token passed in through the arguments
  override val viewModel: MFATokenPromptFragmentModel by viewModels {
    // A missing argument reaches the factory as an empty string rather than null.
    MFATokenPromptFragmentModel.Factory(arguments?.getString("user_token").orEmpty())
  }

  override fun isPopupNavigation(): Boolean = true

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Disables dismissing the container dialog, if one exists, before the base view is created.
    FullScreenContainerDialog.getInstance()?.enableDismiss(false)
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  @Composable
  override fun Screen(content: (@Composable () -> Unit)?) {
    MNTheme {
      MFATokenPromptScreen(
        scrollState = viewModel.scrollState,
        mfaInputState = viewModel.mfaInputState,
        isLoading = viewModel.isContinueButtonLoading,
        // A verified code closes the prompt with the success flag its opener waits for.
        onContinueClicked = { viewModel.onContinueClicked(lifecycleScope, SwitchAction(9) as () -> Unit) },
        onSignOutClicked = viewModel::onSignOutClicked,
        onNeedHelpClicked = viewModel::onNeedHelpClicked,
      )
    }
  }

  @Composable
  override fun TitleComponentSlot() {
    MNTheme {
      MFATokenPromptTitle()
    }
  }

  companion object {
    fun createWithToken(userToken: String): MFATokenPromptFragment {
      val fragment = MFATokenPromptFragment()
      // A newly constructed fragment has no arguments yet, so this normally makes a fresh Bundle.
      val arguments = fragment.arguments ?: Bundle()
      // The key must match the one the factory reads; the String is stored as a Serializable, and
      // getString still returns it.
      linkedMapOf("user_token" to userToken).forEach { (key, value) ->
        arguments.putSerializable(key, value)
      }
      fragment.arguments = arguments
      return fragment
    }
  }
}
