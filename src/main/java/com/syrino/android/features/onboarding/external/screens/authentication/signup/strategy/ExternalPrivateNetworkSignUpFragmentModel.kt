/*
 * Sets up the sign-up screen for private networks. Each of the three social sign-in buttons is
 * wired to a PrivateNetworkSocialSignInConsumer that holds this model, and all three get the
 * shared social sign-up click analytics model. It matches the paid-network model except for the
 * consumer class.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy

import app.onboarding.signup.PrivateNetworkSocialSignInConsumer
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Deprecated like the paid-network model, so any remaining use is flagged at compile time.
 */
@Deprecated("As of Plans and Privacy project we will be removing all privacy from the app, " +
    "and replacing it with a combination of `open`/`plan access` and `isJoinable` checks.")
class ExternalPrivateNetworkSignUpFragmentModel(
    handler: SubscriptionHandler
) : ExternalNetworkJoinSignUpFragmentModel(handler) {

    /**
     * The vals are set in declaration order during construction. The consumer gets the integer 0
     * here, 1 for the Facebook button and 2 for the LinkedIn button.
     */
    override val googleSignInButtonModel: ExternalSocialSignInButtonModel = createGoogleButtonModel().apply {
        setOnClickHandler(PrivateNetworkSocialSignInConsumer(this@ExternalPrivateNetworkSignUpFragmentModel, 0))
        setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
    }

    override val facebookSignInButtonModel: ExternalSocialSignInButtonModel = createFacebookButtonModel().apply {
        setOnClickHandler(PrivateNetworkSocialSignInConsumer(this@ExternalPrivateNetworkSignUpFragmentModel, 1))
        setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
    }

    override val linkedInSignInButtonModel: ExternalSocialSignInButtonModel = createLinkedInButtonModel().apply {
        setOnClickHandler(PrivateNetworkSocialSignInConsumer(this@ExternalPrivateNetworkSignUpFragmentModel, 2))
        setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
    }


}
