/*
 * Logs the tapped call to action, then routes it: sign-in starts the network-request strategy
 * through the shared onboarding navigator, discovery advances the fragment's current strategy, and
 * creation chooses between the web UI and an in-app strategy.
 */
package app.dispatch4

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment
import com.syrino.android.features.webui.WebUiNavigator
import timber.log.Timber

/**
 * The chooser screen's three calls to action, as ExternalChooserComposeFragment wires them:
 * 0 sign in, 1 discover networks, 2 create a network.
 */
class ExternalChooserActionCallback(
    private val fragment: ExternalChooserComposeFragment,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        // Any kind other than 0 or 1 takes the creation branch.
        when (kind) {
            0 -> {
                Timber.d("Sign In CTA clicked.")
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.REQUEST_NETWORKS)
            }
            1 -> {
                Timber.d("Discover Networks CTA Clicked")
                fragment.viewModel.strategy.goForward()
            }
            else -> {
                Timber.d("Create Network CTA Clicked")
                // A blank link, empty or whitespace only, leaves no web page to open, so the
                // in-app create-network strategy runs instead.
                if (!AppConfig.createNetworkLink.isBlank()) {
                    WebUiNavigator.createNetwork().show()
                } else {
                    fragment.viewModel.beginStrategy(ExternalOnboardingStrategy.CREATE_NETWORK)
                }
            }
        }
    }
}
