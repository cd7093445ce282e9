/*
 * Shows a popup telling the user that a verification email was sent, with a themed title slot and
 * a screen driven by a model that carries the address. The address travels through the fragment
 * arguments: create stores it under "sent_to" and the viewModels factory reads it back, so it
 * survives fragment recreation.
 */
package com.syrino.android.features.migration.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.migration.viewmodels.SentVerifyEmailModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

class SentVerifyEmailPopup : BaseComposeFragment<SentVerifyEmailModel>(), CurrentNetworkContext {

  override val viewModel: SentVerifyEmailModel by viewModels {
    // A missing argument throws here, either from requireArguments or from casting null to String,
    // so the popup must be built through create.
    val sentToEmailAddress = requireArguments().getSerializable("sent_to") as String
    SentVerifyEmailModel.Factory(sentToEmailAddress)
  }

  @Composable
  override fun Screen(content: (@Composable () -> Unit)?) {
    MNTheme { SentVerifyEmailScreen(viewModel) }
  }

  @Composable
  override fun TitleComponentSlot() {
    MNTheme { VerifyEmailTitleContent() }
  }

  override fun isPopupNavigation() = true

  companion object {
    fun create(sentToEmailAddress: String): MBFragment {
      val popup = SentVerifyEmailPopup()
      // Reuses any existing arguments bundle, so values already set are kept.
      val arguments = popup.arguments ?: Bundle()
      arguments.putSerializable("sent_to", sentToEmailAddress)
      popup.arguments = arguments
      return popup
    }
  }
}
