/*
 * Handles sign-up form callbacks, with option choosing the behaviour. Options 0 to 2 enable the
 * create-account button whatever value arrives. Any other option treats the second value as
 * password text and restarts the rating delay.
 */
package onboarding.signup

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import java.io.Serializable

class SignUpEmailConsumer(
    val model: ExternalSignUpFragmentModel,
    val option: Int,
) : MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(value1: Any?, value2: Any?) {
        val emailModel = value1 as EditModel?
        when (option) {
            0, 1, 2 -> {
                val hasError = value2 as Boolean?
                model.createAccountButtonModel.markEnabled(true)
            }
            else -> {
                // only restart the delayed task when the text actually changed
                val text = value2 as String?
                if (text != model.lastPasswordText) {
                    // The delay runs only when the text differs from model.lastPasswordText. This
                    // method never updates that field, so the comparison relies on it being kept
                    // current elsewhere.
                    model.passwordRatingDelay.run()
                }
            }
        }
    }
}
