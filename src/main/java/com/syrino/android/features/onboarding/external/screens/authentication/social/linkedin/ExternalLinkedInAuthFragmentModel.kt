/*
 * Runs the LinkedIn step of onboarding. AppSession.authorizeLinkedIn is given the shared
 * onboarding credentials. On success, performPostSocialAuth continues the sign-in or sign-up. On
 * failure, the pending flag is cleared and the screen goes back.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil

/**
 * The LinkedIn authorization step of onboarding: LinkedIn sign-in runs, then the user is signed in
 * or up with the LinkedIn token; a failure goes back (silently when the user cancelled).
 */
class ExternalLinkedInAuthFragmentModel(
    handler: SubscriptionHandler
) : BaseExternalSocialAuthFragmentModel(handler) {

    /**
     * This identifies the LinkedIn social-auth screen to the onboarding flow.
     */
    override val screen = ExternalOnboardingScreen.SOCIAL_AUTH_LINKEDIN

    /**
     * The screen shows neither footer nor header; both models are null.
     */
    override val footerModel: ExternalOnboardingFooterModel?
        get() = null

    override val headerModel: ExternalOnboardingHeaderModel?
        get() = null

    fun beginAuthorization() {
        // While an authorization is pending, further calls do nothing, so a repeated setup cannot
        // open a second LinkedIn sign-in.
        if (authorizationPending) return

        // The flag is set before the call, so a call made while authorizeLinkedIn is still running
        // is also stopped.
        authorizationPending = true
        AppSession.authorizeLinkedIn(
            ExternalOnboarding.userCredentials,
            MNAction { performPostSocialAuth() },
            MNConsumer { error: CommandError ->
                authorizationPending = false
                // A user cancel (CANCELED_OPERATION) shows no dialog; any other error is shown
                // first.
                if (!error.isCode(ErrorCode.CANCELED_OPERATION)) DialogUtil.showError(error)
                // Both the cancel and the error paths leave the step, so the user is never stuck
                // on an empty screen.
                goBack()
            },
        )
    }
}
