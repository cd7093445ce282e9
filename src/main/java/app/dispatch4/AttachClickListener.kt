package app.dispatch4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import java.io.Serializable

/**
 * The SSO dialog closed with credentials filled in: the user is authorized with them. The result
 * goes to SsoAuthConsumer, kind 3 for sign-in (kind 2 here), the last kind for sign-up (kind 0).
 */
class AttachClickListener(
    val model: ExternalSSOAuthFragmentModel,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        model.performUserAuthorization(false, SsoAuthConsumer(model, if (kind == 2) 3 else 4))
    }
}
