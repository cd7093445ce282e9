/*
 * Sets up the sign-up screen for paid networks. Each of its three social sign-in buttons gets a
 * PaidNetworkSocialSignInConsumer bound to this model and the same click analytics model. The rest
 * of the screen is inherited from ExternalNetworkJoinSignUpFragmentModel.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy

import app.onboarding.signup.PaidNetworkSocialSignInConsumer
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Because the class is marked deprecated, any code that still creates this model gets a compiler
 * warning.
 */
@Deprecated("As of Plans and Privacy project we will be removing all privacy from the app, " +
    "and replacing it with a combination of `open`/`plan access` and `isJoinable` checks.")
class ExternalPaidNetworkSignUpFragmentModel(
    handler: SubscriptionHandler
) : ExternalNetworkJoinSignUpFragmentModel(handler) {

    /**
     * Each button's consumer holds this model and its own integer (0, 1 or 2), and all three
     * buttons share socialSignUpClickAnalyticModel.
     */
    override val googleSignInButtonModel: ExternalSocialSignInButtonModel = createGoogleButtonModel().apply {
        setOnClickHandler(PaidNetworkSocialSignInConsumer(this@ExternalPaidNetworkSignUpFragmentModel, 0))
        setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
    }

    override val facebookSignInButtonModel: ExternalSocialSignInButtonModel = createFacebookButtonModel().apply {
        setOnClickHandler(PaidNetworkSocialSignInConsumer(this@ExternalPaidNetworkSignUpFragmentModel, 1))
        setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
    }

    override val linkedInSignInButtonModel: ExternalSocialSignInButtonModel = createLinkedInButtonModel().apply {
        setOnClickHandler(PaidNetworkSocialSignInConsumer(this@ExternalPaidNetworkSignUpFragmentModel, 2))
        setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
    }

}
