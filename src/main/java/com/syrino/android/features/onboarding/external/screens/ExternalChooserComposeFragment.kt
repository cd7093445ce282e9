/*
 * Hosts the first-run chooser, drawing ExternalChooserScreen inside the app theme and routing its
 * three clicks. Sign-in begins the REQUEST_NETWORKS strategy through the shared navigator, search
 * advances the model's current strategy, and create-network either opens the configured web page
 * or begins CREATE_NETWORK. On creation the fragment hides the keyboard and asks LaunchManager to
 * handle any deferred intent or deep link, leaving the chooser when that succeeds.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import android.os.Bundle
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.fragments.compose.BaseExternalOnboardingComposeFragment
import timber.log.Timber

class ExternalChooserComposeFragment :
    BaseExternalOnboardingComposeFragment<ExternalChooserComposeFragmentModel>(),
    DisableSpaceContext {

    /**
     * The model is created eagerly and receives this fragment as its subscription handler.
     */
    override val viewModel: ExternalChooserComposeFragmentModel = ExternalChooserComposeFragmentModel(this)

    // region Content
    @Composable
    override fun Body(contentPadding: PaddingValues) {
        MNTheme {
            ExternalChooserScreen(
                onSignInClick = { signalSignInClick() },
                onSearchClick = { signalSearchClicked() },
                onCreateNetworkClick = { signalCreateNetworkClicked() }
            )
        }
    }
    // endregion Content

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtil.hideKeyboard()
        // The callback receives the deep-link result and forwards it to navigateBack below; the
        // three boolean flags are passed to LaunchManager unchanged.
        LaunchManager.handleDeferredIntentOrDeepLink({
            navigateBack(it)
        }, true, true, true)
    }
    // endregion Lifecycle

    // region Actions
    /** A deferred link that was handled leaves the chooser; otherwise the chooser stays. */
    private fun navigateBack(result: DeepLinkResult) {
        if (result.isSuccess) FragmentNavigator.handleBackPressed()
    }

    private fun signalCreateNetworkClicked() {
        Timber.d("Create Network CTA Clicked")
        // A configured create-network link opens in the web UI, otherwise the in-app flow starts
        if (!AppConfig.createNetworkLink.isBlank()) {
            WebUiNavigator.createNetwork().show()
        } else {
            viewModel.beginStrategy(ExternalOnboardingStrategy.CREATE_NETWORK)
        }
    }

    private fun signalSearchClicked() {
        Timber.d("Discover Networks CTA Clicked")
        // Search begins no new strategy; it moves the model's existing strategy forward.
        viewModel.strategy.goForward()
    }

    private fun signalSignInClick() {
        Timber.d("Sign In CTA clicked.")
        // Sign-in starts its strategy through ExternalOnboarding.navigator, whereas the in-app
        // create-network path goes through the view model.
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.REQUEST_NETWORKS)
    }
    // endregion Actions
}
