/*
 * Hosts the external-onboarding network search screen in a compose fragment that also implements
 * DisableSpaceContext. Its view model supplies the screen's selection model and receives the
 * network the user picks.
 */
package com.syrino.android.features.onboarding.external.screens.searchnetwork.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.features.onboarding.external.screens.searchnetwork.viewmodels.ExternalNetworkSearchFragmentModel
import com.syrino.android.ui.fragments.compose.BaseExternalOnboardingComposeFragment

class ExternalNetworkSearchFragment :
    BaseExternalOnboardingComposeFragment<ExternalNetworkSearchFragmentModel>(),
    DisableSpaceContext {

    override val viewModel = ExternalNetworkSearchFragmentModel(this)

    @Composable
    override fun Body(contentPadding: PaddingValues) {
        // The bound method reference sends each selection to this fragment's own view model
        // instance.
        NetworkSearchScreen(
            viewModel.drilldownSelectionModel,
            viewModel::onNetworkSelected
        )
    }
}
