package facebookauth

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookAuthFragmentModel
import dispatch.SwitchingConsumer
import java.io.Serializable

/**
 * Outcome of the strict privacy check before Facebook sign-in. Kind 0 (privacy valid): Facebook authorizes
 * the user, then the social sign-in goes on (an error goes back, SwitchingConsumer 15). Kind 1
 * (privacy invalid): nothing is started, so the screen takes taps again.
 */
class FacebookAuthCallback(
    val model: ExternalFacebookAuthFragmentModel,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> AppSession.authorizeFacebook(
                ExternalOnboarding.userCredentials,
                MNAction { model.performPostSocialAuth() },
                SwitchingConsumer(model, 15)
            )
            else -> model.authorizationPending = false
        }
    }
}
