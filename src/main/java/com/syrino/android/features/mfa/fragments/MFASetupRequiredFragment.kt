/*
 * Shows a screen telling the user that multi-factor setup is required, where the action offered is
 * signing out. Creating the view stops the shared full-screen container dialog from being
 * dismissed. The sign-out click hands the view model a callback that force-dismisses that dialog.
 */
package com.syrino.android.features.mfa.fragments

import androidx.lifecycle.lifecycleScope
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.mfa.screens.MFASetupRequiredScreen
import com.syrino.android.features.mfa.viewmodels.MFASetupRequiredFragmentModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

class MFASetupRequiredFragment : BaseComposeFragment<MFASetupRequiredFragmentModel>(),
  CurrentNetworkContext {
  override val viewModel: MFASetupRequiredFragmentModel by viewModels()

  override fun isPopupNavigation(): Boolean = true

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // When no container dialog instance exists the call is skipped; it runs before the base view
    // is built, so the lock is in place before the screen shows.
    FullScreenContainerDialog.getInstance()?.enableDismiss(false)
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  @Composable
  override fun Screen(content: (@Composable () -> Unit)?) {
    MNTheme {
      // The sign-out work runs in the fragment's lifecycle scope, so it is cancelled when the
      // fragment is destroyed.
      MFASetupRequiredScreen(
        isLoading = viewModel.isSignOutButtonLoading,
        onSignOutClicked = { viewModel.onSignOutClicked(lifecycleScope) { FullScreenContainerDialog.forceDismissIfShowing() } },
      )
    }
  }
}
