/*
 * Routes callbacks from the external plan selection screen to its model, with the action code
 * fixed at construction choosing the branch. Code 0 starts the account-management strategy, and
 * every other code makes the model's strategy go back.
 */
package app.dispatch4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragmentModel
import java.io.Serializable

class ModelConsumer(val model: ExternalPlanSelectionFragmentModel, val action: Int): MNConsumer<Any>, Serializable {
    @Throws(Exception::class)
    override fun acceptThrows(value: Any) {
        when(action) {
            0 -> {
                // The cast only checks the value's type, since the value is not used otherwise. A
                // mismatched value throws ClassCastException and nothing else runs.
                value as ExternalSignedInAsModel
                model.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
            else -> {
                value as ExternalOnboardingFooterModel
                model.strategy.goBack()
            }
        }
    }
}
