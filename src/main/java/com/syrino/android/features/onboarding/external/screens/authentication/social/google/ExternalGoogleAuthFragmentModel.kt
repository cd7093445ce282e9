/*
 * Runs the Google step of social onboarding on a screen with no header or footer.
 * beginAuthorization marks an authorization as pending and passes two GoogleAuthCallback instances
 * to ExternalOnboarding.checkStrictPrivacy. The inherited authorizationPending flag stops repeated
 * calls from starting another check.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.social.google

import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import googleauth.GoogleAuthCallback

class ExternalGoogleAuthFragmentModel(
    handler: SubscriptionHandler
) : BaseExternalSocialAuthFragmentModel(handler) {

    override val screen = ExternalOnboardingScreen.SOCIAL_AUTH_GOOGLE

    override val footerModel: ExternalOnboardingFooterModel?
        get() = null

    override val headerModel: ExternalOnboardingHeaderModel?
        get() = null

    fun beginAuthorization() {
        // Early-out if we've already initialized authorization but are awaiting a response
        if (authorizationPending) return

        // The flag is set before the check starts, so a call that arrives while the check is
        // running returns at the guard above.
        authorizationPending = true
        // The two callbacks differ only in the integer, 0 or 1, passed along with this model.
        ExternalOnboarding.checkStrictPrivacy(
            GoogleAuthCallback(this, 0),
            GoogleAuthCallback(this, 1)
        )
    }

}
