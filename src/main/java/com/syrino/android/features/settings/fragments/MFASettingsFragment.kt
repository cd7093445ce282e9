/*
 * Shows the screen for removing multi-factor authentication: a title, a description and a warning
 * button that starts the reset through the fragment's view model. It reuses the settings base, so
 * Header and Content run inside the shared theme with SettingsScope helpers such as Title,
 * BodyText and DefaultPadding.
 */
package com.syrino.android.features.settings.fragments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.features.settings.screens.SettingsScope
import com.syrino.android.features.settings.viewmodels.MFASettingsFragmentModel

class MFASettingsFragment :
  BaseComposeSettingsFragment<MFASettingsFragmentModel>(),
  CurrentNetworkContext {

  /**
   * viewModels() scopes the model to this fragment, so the loading flag and reset call stay across
   * configuration changes.
   */
  override val viewModel: MFASettingsFragmentModel by viewModels()

  @Composable
  override fun SettingsScope.Header() {
    Title(MNString.fromStringRes(R.string.mfa_remove_title))
  }

  @Composable
  override fun SettingsScope.Content() {
    Column(
      modifier = Modifier.padding(DefaultPadding()),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      BodyText(MNString.fromStringRes(R.string.mfa_remove_description))
      // The spacer uses the same DefaultPadding as the column's padding, so the text-to-button gap
      // matches the screen's outer spacing.
      Spacer(modifier = Modifier.height(DefaultPadding()))
      // The button is disabled while the reset confirmation is loading, so repeated taps cannot
      // start a second onResetMFA.
      WarningButton(
          text = MNString.fromStringRes(R.string.mfa_disable),
          enabled = !viewModel.isMFAResetConfirmationButtonLoading,
          onClick = { viewModel.onResetMFA() }
      )
    }
  }
}
