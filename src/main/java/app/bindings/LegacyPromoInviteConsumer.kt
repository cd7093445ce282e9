/*
 * Handles the success result of two promo requests, and the constructor's argument order sets
 * kind. Kind 0 follows an invite request: it runs the action and flags a pending invite on the
 * model, then marks it dirty so the card redraws. Kind 1 follows a bundle fetch: it marks the
 * model busy and starts the payment flow for the bundle's default plan. That flow is given a
 * kind-3 LegacyPromoActionWrapper around the action for when processing completes.
 */
package app.bindings

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.SpaceRequestData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.content.shared.LegacyPromoCardComponent
import com.syrino.android.features.content.shared.LegacyPromoCardModel
import com.syrino.android.features.payments.PaymentController
import java.io.Serializable

class LegacyPromoInviteConsumer : MNConsumer<Any?>, Serializable {

    val action: LegacyPromoJoinAction
    val component: LegacyPromoCardComponent
    val kind: Int

    /**
     * Component first gives kind 1, the bundle and payment path.
     */
    constructor(promo: LegacyPromoCardComponent,
                promoJoinAction: LegacyPromoJoinAction) {
        kind = 1
        component = promo
        action = promoJoinAction
    }

    /**
     * Action first gives kind 0, the invite path. Both constructors take the same two types, so
     * only the order tells them apart.
     */
    constructor(promoJoinAction: LegacyPromoJoinAction,
                promo: LegacyPromoCardComponent) {
        kind = 0
        action = promoJoinAction
        component = promo
    }

    @Throws(Throwable::class)
    override fun acceptThrows(value: Any?) {
        val joinAction = action
        when (kind) {
            0 -> {
                value as SpaceRequestData
                joinAction.run()
                (component.model as LegacyPromoCardModel).solmeBex.setHasPendingInviteRequest(true)
                component.model.markDirty()
            }
            else -> {
                val bundle = value as BundleData
                component.model.markBusy()
                PaymentController.beginPaymentFlow(component, component.lifecycleScope, bundle, bundle.defaultPlan, onProcessingComplete = LegacyPromoActionWrapper(joinAction, 3))
            }
        }
    }
}
