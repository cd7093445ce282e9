/*
 * Serves two callbacks of the plan selection screen, telling them apart by kind and casting the
 * untyped input to what each one expects.
 */
package onboarding

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragment
import java.io.Serializable

/**
 * Kind 0 loads the bundles and hands them to the given consumer; any other kind reacts to a scroll direction.
 */
class PlanSelectionConsumer(
    val fragment: InternalPlanSelectionFragment,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(consumerClosure: Any?) {
        when (kind){
            0 ->{
                // Only the MNConsumer type is checked here. The same consumer gets the items on
                // success and an empty list on failure, through the two BundleListCallback kinds.
                val consumer = consumerClosure as MNConsumer<Any?>
                NetworkPresenter.legacyGetBundles(
                    fragment,
                    BundleQueryOptions().withExternalBundles(Network.intermediate(true).id),
                    BundleListCallback(0, consumer),
                    BundleListCallback(1, consumer)
                )
            }
            else -> {
                // Only horizontal scrolls turn interception off; other directions leave it as it
                // is, and nothing here turns it back on.
                if (ScrollDirection.isHorizontal(consumerClosure as Int)) {
                    fragment.toggleBodyTouchIntercept(false)
                }
            }
        }
    }
}
