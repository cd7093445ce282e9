package com.syrino.android.features.onboarding.external.screens.authentication.social

import app.actions3.UiCallback
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A single-screen stand-in for branching + authorization used when handling social OAuth flows.
 * Common base screen for [ExternalFacebookAuthFragmentModel] and [ExternalGoogleAuthFragmentModel]
 */
abstract class BaseExternalSocialAuthFragmentModel(
    handler: SubscriptionHandler
) : BaseExternalOnboardingComponentFragmentModel(handler) {

    /**
     * Set when a social authorization starts and cleared once its result arrives (UiCallback 2,
     * which goes back on error) or on network creation, so repeated taps cannot start a second flow.
     */
    var authorizationPending = false

    /**
     * Called once the provider returns. Network creation skips user authorization entirely and
     * moves forward; every other strategy authorizes the user, going back on failure.
     */
    fun performPostSocialAuth() {
        if (primeStrategyType == ExternalOnboardingStrategy.CREATE_NETWORK) {
            goForward()
            authorizationPending = false
        } else {
            // Only sign-up flows into access-gated networks (or, without the privacy breakdown flag,
            // private or paid networks) ask for a join request
            @Suppress("KotlinConstantConditions")
            val shouldRequestJoin = primeStrategyType.isSignUpStrategy() && if (Network.intermediate().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
                    // With the flag on, only the access-gated property decides; the private and
                    // paid checks below are ignored.
                    Network.intermediate().isAccessGated
                } else {
                    Network.intermediate().isPrivate || Network.intermediate().isPaid
                }

            // shouldRequestJoin is false for any non-sign-up strategy, whatever the network's
            // settings.
            performUserAuthorization(shouldRequestJoin, UiCallback(this, shouldRequestJoin, 2))
        }
    }

}
