/*
 * Runs a two-step purchased-bundle refresh for a plan button. Kind 0 hands the payment controller
 * a copy of this listener with kind 1. When that copy runs, it asks the network presenter for the
 * fragment's bundle by id, and routes success and failure to handlers built from the same fragment
 * and model.
 */
package app.settings.plan

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.fragments.CommandErrorConsumer
import java.io.Serializable

class AttachClickListener(
    val fragment: SettingsPlanFragment,
    val model: LegacyButtonModel,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                // The copy carries the same fragment and model, so the second step acts on the
                // same button.
                PaymentController.onBundleBuyOrCancel(AttachClickListener(fragment = this.fragment, model = this.model, kind = 1))
            }

            else -> {
                NetworkPresenter.getPurchasedBundle(
                    fragment, fragment.bundle.id, ClickHandlerLambda(fragment = this.fragment, model = this.model),
                    CommandErrorConsumer(fragment = this.fragment, model = this.model)
                )
            }
        }
    }
}
