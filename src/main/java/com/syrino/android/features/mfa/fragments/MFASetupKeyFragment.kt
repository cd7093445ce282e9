package com.syrino.android.features.mfa.fragments

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.mfa.data.MFASetupPayload
import com.syrino.android.features.mfa.viewmodels.MFASetupKeyFragmentModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

class MFASetupKeyFragment : BaseComposeFragment<MFASetupKeyFragmentModel>(), CurrentNetworkContext {

    override val viewModel: MFASetupKeyFragmentModel by viewModels { bindAction() }


    override fun isPopupNavigation() = true

    @Composable
    override fun Screen(title: (@Composable () -> Unit)?) {
        MNTheme {
            // Nothing is drawn while the view model has no data, so a missing payload leaves an
            // empty screen rather than a crash.
            viewModel.data?.let { data ->
                MFASetupKey(data,
                    onSubmitClick = { viewModel.onSubmitClick(it) },
                    onBackButtonClick = { viewModel.previousScreen() }
                )
            }
        }
    }

    // Replaces the default title with the setup key title
    @Composable
    override fun TitleComponentSlot() {
        // Wrapped in the theme separately because the title slot is composed outside the Screen
        // content.
        MNTheme {
            SetupKeyTitle()
        }
    }

    companion object {
        const val PAYLOAD_ARG_KEY = "mfa_setup_payload"

        fun createWithSecret(mfaSetupPayload: MFASetupPayload): MFASetupKeyFragment {
            return MFASetupKeyFragment().apply {
                val bundle = arguments ?: Bundle()
                // The key text duplicates the introduction fragment's key, so both screens store
                // the payload under the same name.
                bundle.putSerializable(PAYLOAD_ARG_KEY, mfaSetupPayload)
                arguments = bundle
            }
        }
    }
}
