/*
 * View model for the sign-up screen in the network-join flow, which is open so it can be
 * subclassed. The three social buttons are built and wired at declaration. Pressing the main
 * sign-up button marks the footer's next button busy and starts user authorization. Whether the
 * target network is gated decides how that authorization runs. The response is validated, and
 * either the strategy moves forward or the whole press is repeated.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup

import app.actions2.DispatchConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import onboarding.signup.NetworkJoinSignUpConsumer

open class ExternalNetworkJoinSignUpFragmentModel(
    handler: SubscriptionHandler
) : ExternalSignUpFragmentModel(handler) {
    override val googleSignInButtonModel: ExternalSocialSignInButtonModel =
        createGoogleButtonModel().apply {
            setOnClickHandler { onGoogleSignUpButtonPressed() }
            setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
        }
    override val facebookSignInButtonModel: ExternalSocialSignInButtonModel =
        createFacebookButtonModel().apply {
            setOnClickHandler { onFacebookSignUpButtonPressed() }
            setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
        }
    override val linkedInSignInButtonModel: ExternalSocialSignInButtonModel =
        createLinkedInButtonModel().apply {
            setOnClickHandler { onLinkedInSignUpButtonPressed() }
            setClickAnalyticsEventModel(socialSignUpClickAnalyticModel)
        }

    override fun onComponentsCreated() {
        super.onComponentsCreated()
        // Both results are currently unused
        SharedPrefUtil.getBoolean("pref_showed_new_community_alert", false)
        AppConfig.savedNetworksCount
    }

    override fun onSignUpButtonPressed() {
        // onFailure calls this method again, which marks the footer busy once more and repeats the
        // authorization with the same inputs.
        val onSuccess = { strategy.goForward() }
        val onFailure = { onSignUpButtonPressed() }
        // When footerModel is null, the press does nothing: no busy state and no authorization.
        footerModel?.let { footer ->
            footer.markNextButtonBusy()
            performUserAuthorization(
                if (contextualNetwork.isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
                    contextualNetwork.isAccessGated
                } else {
                    AppSession.intermediateNetwork
                        .isPrivate || AppSession.intermediateNetwork.isPaid
                },
                DispatchConsumer(this, MNAction { onValidateResponse(onSuccess, onFailure) }, 18, NetworkJoinSignUpConsumer(this, 2)),
                { footer.markNextButtonNotBusy() }
            )
        }
    }
}
