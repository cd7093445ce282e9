/*
 * Reacts to a failed bundle purchase and to the network refresh that may follow it. The two public
 * constructors take the same values in a different order, and that order picks mode 0 (error
 * handling) or mode 1 (refresh success). In mode 0, a 410 status starts a fresh network fetch, and
 * a new mode-1 instance with the same fragment, model and action handles its success. Other
 * statuses run the action and show an error dialog.
 */
package app.dispatch4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragmentModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import app.callbacks.dispatch2.ActionConsumer
import java.io.Serializable
import timber.log.Timber

class PlanRedirectConsumer private constructor(
    private val mode: Int,
    private val fragment: MBFragment,
    private val model: ExternalPaymentFragmentModel,
    private val action: MNAction,
) : MNConsumer<Any?>, Serializable {
    constructor(fragment: MBFragment, action: MNAction, model: ExternalPaymentFragmentModel) : this(
        0, fragment, model, action)
    constructor(fragment: MBFragment, model: ExternalPaymentFragmentModel, action: MNAction) : this(
        1, fragment, model, action)

    @Throws(Throwable::class)
    override fun acceptThrows(payload: Any?) {
        when (mode) {
            0 -> {
                val error = payload as CommandError
                val status = error.status
                val onDone = action
                // Any status other than 410, such as 500, runs the action first and then shows the
                // error dialog.
                if (status != 410) {
                    Timber.w("Buy Bundle Failed with Error: %s", error.message)
                    MNCallback.safeInvoke(onDone)
                    DialogUtil.showError(error)
                } else {
                    Timber.w("Selected Plan is no longer valid. Redirecting Onboarding...")
                    val id = Network.current().id
                    val paymentModel = model
                    val host = fragment
                    val redirectAction = onDone
                    // The refresh reuses the same action in two places: the new success consumer
                    // runs it after redirecting, and the failure consumer is ActionConsumer with
                    // code 29 wrapping it.
                    NetworkPresenter.getNetwork(
                        host, id, false, PlanRedirectConsumer(host, paymentModel, redirectAction), ActionConsumer(29, redirectAction))
                }
            }
            else -> { // 1
                // The cast only checks the payload's type; the network data itself is not read.
                payload as NetworkData
                Timber.d("Refreshed Network. Redirecting user to Membership Status...")
                // Navigation is re-enabled before the strategy switches to membership status, and
                // the action runs only after both.
                fragment.setCanNavigate(true)
                model.beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
                MNCallback.safeInvoke(action)
            }
        }
    }
}
