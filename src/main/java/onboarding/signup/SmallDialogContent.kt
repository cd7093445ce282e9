package onboarding.signup

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import java.io.Serializable

/**
 * Runs when a social sign-in bypass started from the network join sign-up screen has finished:
 * the button that started it (3 Google, 2 Facebook, 1 LinkedIn) leaves its busy state.
 */
class SmallDialogContent(
    val model: ExternalNetworkJoinSignUpFragmentModel,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            3 -> model.googleSignInButtonModel.markIdle()
            2 -> model.facebookSignInButtonModel.markIdle()
            else -> model.linkedInSignInButtonModel.markIdle()
        }
    }
}
