/*
 * Handles two inputs that the cancel-progress screen passes back as values: a button click, which
 * only navigates back, and a failed user refresh from CancelProgressAction kind 0, which ends
 * onboarding.
 */
package onboarding

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable

/**
 * Kind 0 handles a button click by going back; any other kind reports a failed refresh and aborts onboarding.
 */
class CancelProgressConsumer(
    val model: InternalCancelProgressFragmentModel,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(input: Any?) {
        when (kind) {
            0 -> {
                // The cast only checks the type; an input that is not a ButtonModel throws before
                // goBack is reached.
                input as ButtonModel
                model.goBack()
            }

            else -> {
                // Matches the cancel path in CancelProgressAction but records ERROR rather than
                // CANCELED.
                val error = input as CommandError
                ToastUtil.showError(error)
                InternalOnboarding.setResultStatus(InternalOnboardingResultStatus.ERROR)
                model.beginStrategy(InternalOnboardingStrategy.ABORT)
            }
        }
    }
}
