package onboarding.signup

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import java.io.Serializable

/**
 * The sign-up form passed validation (kind 0): the screen's own sign-up step runs (join sign-up
 * authorizes the user, network-creation sign-up moves straight on).
 */
class ModelBoundRunnable(
    val viewModel: ExternalSignUpFragmentModel,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        viewModel.onSignUpButtonPressed()
    }
}
