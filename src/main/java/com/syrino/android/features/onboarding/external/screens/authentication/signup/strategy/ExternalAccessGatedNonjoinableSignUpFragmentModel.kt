/*
 * Sets up the sign-up screen for access-gated networks. Each of its three social sign-in buttons
 * gets an AccessGatedSocialSignInConsumer bound to this model, plus the shared social sign-up
 * click analytics model. The rest of the screen comes from ExternalNetworkJoinSignUpFragmentModel.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy

import app.onboarding.signup.AccessGatedSocialSignInConsumer
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalAccessGatedNonjoinableSignUpFragmentModel(
    handler: SubscriptionHandler
) : ExternalNetworkJoinSignUpFragmentModel(handler) {

    /**
     * These buttons are built while the model is being constructed. The base factory creates each
     * button, then apply attaches its consumer, which holds this model and an integer that is
     * different for each button: 0, 1 and 2 across the three.
     */
    override val googleSignInButtonModel: ExternalSocialSignInButtonModel = createGoogleButtonModel().apply {
        setOnClickHandler(AccessGatedSocialSignInConsumer(this@ExternalAccessGatedNonjoinableSignUpFragmentModel, 0))
        setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
    }

    override val facebookSignInButtonModel: ExternalSocialSignInButtonModel = createFacebookButtonModel().apply {
        setOnClickHandler(AccessGatedSocialSignInConsumer(this@ExternalAccessGatedNonjoinableSignUpFragmentModel, 1))
        setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
    }

    override val linkedInSignInButtonModel: ExternalSocialSignInButtonModel = createLinkedInButtonModel().apply {
        setOnClickHandler(AccessGatedSocialSignInConsumer(this@ExternalAccessGatedNonjoinableSignUpFragmentModel, 2))
        setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
    }

}
