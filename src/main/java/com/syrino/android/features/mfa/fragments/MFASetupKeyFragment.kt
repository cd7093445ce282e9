/*
 * Shows the setup key step as a popup: the secret key screen, a code input, and buttons to enable
 * the authenticator app, copy the key, sign out or get help. createWithSecret stores the payload
 * in the arguments, and the view model's factory is built from them on first use of viewModel.
 * Screen passes the model's state and handlers into the stateless MFASetupKeyScreen, and
 * TitleComponentSlot swaps in its own title.
 */
package com.syrino.android.features.mfa.fragments

import com.syrino.android.features.mfa.screens.MFASetupKeyScreen
import androidx.lifecycle.ViewModelProvider
import app.mfa.compose.MFASetupKeyAction
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.mfa.data.MFASetupPayload
import com.syrino.android.features.mfa.viewmodels.MFASetupKeyFragmentModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

class MFASetupKeyFragment : BaseComposeFragment<MFASetupKeyFragmentModel>(), CurrentNetworkContext {

    /**
     * Lazy, so the factory and the arguments it needs are only touched when viewModel is first
     * read.
     */
    override val viewModel: MFASetupKeyFragmentModel by viewModels { bindAction() }


    override fun isPopupNavigation() = true

    /** The view model's factory, with the payload from the arguments (app.mfa.compose.MFASetupKeyAction, mode 0). */
    private fun bindAction() = MFASetupKeyAction(this, 0)() as ViewModelProvider.Factory

    @Composable
    override fun Screen(title: (@Composable () -> Unit)?) {
        MNTheme {
            // The stateless screen gets the model's state; the payload comes from the arguments.
            MFASetupKeyScreen(
                header = null,
                scrollState = viewModel.scrollState,
                mfaSetupPayload = viewModel.mfaSetupPayload,
                onCopyKeyClicked = viewModel::onCopyKeyClicked,
                mfaInputState = viewModel.mfaInputState,
                enableAuthenticatorEnabled = viewModel.isAuthenticatorAppButtonLoading,
                // Registers the typed code; its success closes the setup (MFASetupKeyAction mode 1).
                onEnableAuthenticatorAppClicked = { MFASetupKeyAction(this, 1)() },
                onSignOutClicked = viewModel::onSignOutClicked,
                onNeedHelpClicked = viewModel::onNeedHelpClicked,
            )
        }
    }

    // Replaces the default title with the setup key title
    @Composable
    override fun TitleComponentSlot() {
        MNTheme {
            SetupKeyTitle()
        }
    }

    companion object {
        /**
         * Public, and the same string as the introduction fragment's key, so both fragments store
         * the payload under the same bundle key.
         */
        const val PAYLOAD_ARG_KEY = "mfa_setup_payload"

        fun createWithSecret(mfaSetupPayload: MFASetupPayload): MFASetupKeyFragment {
            return MFASetupKeyFragment().apply {
                // A new fragment has no arguments yet, so a fresh Bundle is made; if arguments
                // already exist, their entries are kept.
                val bundle = arguments ?: Bundle()
                bundle.putSerializable(PAYLOAD_ARG_KEY, mfaSetupPayload)
                arguments = bundle
            }
        }
    }
}
