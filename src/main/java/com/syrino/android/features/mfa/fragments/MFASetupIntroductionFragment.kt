/*
 * Shows the MFA setup introduction as a popup screen, taking its payload from the fragment
 * arguments. create stores the payload in a bundle, and on first use of viewModel the factory
 * reads it back and hands it to the model. The screen renders the model's data, and its button
 * calls onSetUpMFA.
 */
package com.syrino.android.features.mfa.fragments

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.mfa.data.MFASetupPayload
import com.syrino.android.features.mfa.viewmodels.MFASetupIntroductionFragmentModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

class MFASetupIntroductionFragment : BaseComposeFragment<MFASetupIntroductionFragmentModel>(), CurrentNetworkContext {

    /**
     * Built lazily, so the arguments are read only on first access; a fragment not made through
     * create has no arguments, and requireArguments throws.
     */
    override val viewModel: MFASetupIntroductionFragmentModel by viewModels { bindAction() }


    override fun isPopupNavigation() = true

    /** The view model's factory, with the payload [create] put in the arguments. */
    private fun bindAction() =
        MFASetupIntroductionFragmentModel.Factory(requireArguments().getSerializable(PAYLOAD_ARG_KEY) as MFASetupPayload)

    @Composable
    override fun Screen(title: (@Composable () -> Unit)?) {
        MNTheme {
            MFASetupIntroduction(viewModel.data) {
                viewModel.onSetUpMFA()
            }
        }
    }

    companion object {
        private const val PAYLOAD_ARG_KEY = "mfa_setup_payload"

        fun create(payload: MFASetupPayload): MFASetupIntroductionFragment {
            return MFASetupIntroductionFragment().apply {
                val bundle = arguments ?: Bundle()
                bundle.putSerializable(PAYLOAD_ARG_KEY, payload)
                arguments = bundle
            }
        }
    }
}
