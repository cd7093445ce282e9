package app.bindings

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

/**
 * Consumer for four callers, picked by kind; fragment, data, action and model hold what each
 * caller captured (see each branch for their types).
 */
class SwitchConsumer(
    val kind: Int,
    val fragment: Any?,
    val data: Any?,
    val action: Any?,
    val model: Any?
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(t: Any?) {
        when (kind) {
            // The network refetch after a 410 purchase failure failed too: the original purchase
            // error is shown (external onboarding).
            8 -> (fragment as ExternalNonpaidPlanBuyFragmentModel)
                .showPurchaseError(data as CommandError, action as MBFragment, model as MNAction)
            // The new user's subscribed bundle was fetched: the bundle is opened in the current
            // network; a failure to open it shows the error and goes on with openSpace.
            14 -> {
                val bundle = t as BundleData
                MainContainerFragment.launchSpace(
                    mainFragment = data as MainContainerFragment,
                    spaceId = Network.current().id,
                    bundleId = bundle.id,
                    onSuccess = action as () -> Unit,
                    onInvite = model as MNConsumer<CommandError>
                )
            }
            // The expiring-subscription check finished: the plan change is dispatched only when
            // the check passed; otherwise the button is released.
            15 -> if (t as Boolean) {
                (action as MNAction).run()
            } else {
                (model as LegacyButtonModel).markIdle()
            }
            // Same as 8, for internal onboarding.
            else -> (fragment as InternalNonpaidPlanBuyFragmentModel)
                .showPurchaseError(data as CommandError, action as MBFragment, model as MNAction)
        }
    }
}
