/*
 * Maps three onboarding chooser buttons to navigation. Kind 0 begins the REQUEST_NETWORKS
 * strategy, kind 1 creates a network, and any other kind advances the model's current strategy.
 * The data argument is ignored in every branch.
 */
package app.dispatch4

class ChooserActionConsumer(
    val model: com.syrino.android.features.onboarding.external.screens.ExternalChooserFragmentModel,
    val kind: Int
) : com.syrino.android.app.callbacks.MNConsumer<Any?>, java.io.Serializable {
    override fun acceptThrows(data: Any?) {
        when (kind) {
            0 -> {
                timber.log.Timber.d("Title Button (Find Yours) Clicked")
                com.syrino.android.features.onboarding.external.models.ExternalOnboarding.navigator.beginStrategy(
                    com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy.REQUEST_NETWORKS
                )
            }
            1 -> {
                timber.log.Timber.d("Create Network Clicked")
                // A configured link with visible characters opens the web UI create-network
                // screen. A blank or whitespace-only link falls back to the in-app CREATE_NETWORK
                // strategy.
                if (!com.syrino.android.app.managers.AppConfig.createNetworkLink
                        .isBlank()
                ) {
                    com.syrino.android.features.webui.WebUiNavigator.createNetwork().show()
                } else {
                    com.syrino.android.features.onboarding.external.models.ExternalOnboarding.navigator.beginStrategy(
                        com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy.CREATE_NETWORK
                    )
                }
            }
            else -> {
                timber.log.Timber.d("Find Network Clicked")
                model.strategy.goForward()
            }
        }
    }
}
