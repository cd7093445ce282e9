/*
 * Serves an external plan about screen, and kind picks the branch. Kind 0 gets a consumer as its
 * argument and requests the bundle's members with the "hosts_moderators" query option. It passes
 * two ForwardingConsumers, kinds 20 and 21, that wrap that consumer. Any other kind opens the
 * product list popup for the fragment's bundle and its currently selected plan.
 */
package app.actions3

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.content.shared.ProductListItemSeeMoreModel
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.features.payments.screens.ProductListPopup
import actions.ForwardingConsumer
import java.io.Serializable

class ExternalPlanConsumer(val fragment: ExternalPlanAboutFragment, val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(_arg: Any?) {
        when (kind) {
            0 -> {
                val consumer = _arg as MNConsumer<Any?>
                with(fragment) {
                    // Inside with(fragment), bundle.id resolves to the fragment's bundle, and the
                    // fragment itself is also passed as the first argument.
                    NetworkPresenter.getBundlesMembers(
                        fragment,
                        bundle.id,
                        1,
                        10,
                        MemberQueryOptions.create("hosts_moderators"),
                        ForwardingConsumer(20, consumer),
                        ForwardingConsumer(21, consumer)
                    )
                }
            }
            else -> {
                _arg as ProductListItemSeeMoreModel
                ProductListPopup.forBundle(fragment.bundle, fragment.selectedPlan)
                    .show()
            }
        }
    }
}
