/*
 * Turns the outcome of a membership check into the next onboarding strategy on the held model. The
 * mode decides how the argument is read.
 */
package app.onboarding.external

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel

import java.io.Serializable

// Mode 0 receives a command error, any other mode a boolean result.
class MembershipValidationCallback(
        @JvmField val model: BaseExternalSocialAuthFragmentModel,
        @JvmField val mode: Int) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(arg: Any) {
        when (mode) {
            0 -> {
                // In mode 0 the argument is not read. The current user's network membership alone
                // picks between COMPLETION and MEMBERSHIP_STATUS.
                if (User.current().hasNetworkMembership) {
                    model.beginStrategy(
                            ExternalOnboardingStrategy.COMPLETION)
                }
                else {
                    model.beginStrategy(
                            ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
                }
            }
            else -> {
                // A non-Boolean argument fails this cast. A false result starts no strategy, so
                // the model stays where it was.
                if (arg as Boolean) {
                    model.beginStrategy(
                            ExternalOnboardingStrategy.COMPLETION)
                }
            }
        }
    }
}
