/*
 * View model for the sign-up screen in the network-creation flow, where no network exists yet, so
 * the contextual network is always the empty one. The init block wires each of the three social
 * buttons to its matching sign-up handler and the shared social click analytics. Once the fragment
 * reports that its components exist, the sign-in prompt is hidden. Pressing the main sign-up
 * button moves straight to the next step without any authorization call.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup

import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalNetworkCreateSignUpFragmentModel(
    handler: SubscriptionHandler
) : ExternalSignUpFragmentModel(handler) {
    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel =
        ViewScreenAnalyticsEventModel.createEventModelNoUserSession(
            ViewScreenEvent.NETWORK_CREATION_SIGN_UP, ObjectType.MEMBER_FUNNEL)
    /**
     * These three are declared without initializers and must each be assigned exactly once in the
     * init block below, or the class will not compile.
     */
    override val googleSignInButtonModel: ExternalSocialSignInButtonModel
    override val facebookSignInButtonModel: ExternalSocialSignInButtonModel
    override val linkedInSignInButtonModel: ExternalSocialSignInButtonModel

    /**
     * A getter rather than a stored value, so every read yields Network.EMPTY.
     */
    override val contextualNetwork: Network
        get() {
            return Network.EMPTY
        }

    init {
        googleSignInButtonModel = createGoogleButtonModel().apply {
            setOnClickHandler { onGoogleSignUpButtonPressed() }
            setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
        }
        facebookSignInButtonModel = createFacebookButtonModel().apply {
            setOnClickHandler { onFacebookSignUpButtonPressed() }
            setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
        }
        linkedInSignInButtonModel = createLinkedInButtonModel().apply {
            setOnClickHandler { onLinkedInSignUpButtonPressed() }
            setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
        }
    }

    override fun onComponentsCreated() {
        // The sign-in text is hidden after super runs, so it stays gone whatever the base setup
        // did to it.
        super.onComponentsCreated()
        signInTextModel.gone()
    }

    override fun onSignUpButtonPressed() {
        // Unlike the join flow, this goes forward immediately with no authorization and no busy
        // state on the footer.
        strategy.goForward()
    }
}
