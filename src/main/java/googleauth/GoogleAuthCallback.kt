package googleauth

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.social.google.ExternalGoogleAuthFragmentModel
import dispatch.SwitchingConsumer
import java.io.Serializable

/**
 * Outcome of the strict privacy check before Google sign-in. Kind 0 (privacy valid): Google authorizes
 * the user, then the social sign-in goes on (an error goes back, SwitchingConsumer 16). Kind 1
 * (privacy invalid): nothing is started, so the screen takes taps again.
 */
class GoogleAuthCallback(
    val model: ExternalGoogleAuthFragmentModel,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> AppSession.authorizeGoogle(
                ExternalOnboarding.userCredentials,
                MNAction { model.performPostSocialAuth() },
                SwitchingConsumer(model, 16)
            )
            else -> model.authorizationPending = false
        }
    }
}
