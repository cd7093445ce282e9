/*
 * Runs one of two actions for an InternalPlanAboutFragment, chosen by the kind fixed at
 * construction. Kind 0 treats the incoming value as a callback and requests the members of the
 * fragment's bundle. Every other kind expects a see-more model and opens the product list popup
 * for the bundle and the selected plan.
 */
package app.actions3

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.content.shared.ProductListItemSeeMoreModel
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.features.payments.screens.ProductListPopup
import actions.ForwardingConsumer
import java.io.Serializable

/**
 * [kind] 0 loads the plan's members for the given callback; any other value opens the product list popup.
 */
class PlanActionConsumer(
  @JvmField val fragment: InternalPlanAboutFragment,
  @JvmField val kind: Int,
) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(data: Any?) {
    when (kind) {
      0 -> {
        val callback = data as MNConsumer<Any?>
        // The presence filter ID is read from the fragment when the action runs. The same callback
        // is then wrapped twice for the request, as ForwardingConsumer 22 and 23.
        val options = MemberQueryOptions.create(fragment.presenceFilterID)
        fragment.bundle.let { bundle ->
          NetworkPresenter.getBundlesMembers(
            fragment, bundle.id, 1, 10,
            options, ForwardingConsumer(22, callback), ForwardingConsumer(23, callback)
          )
        }
      }
      else -> {
        // The cast only checks the type, and the value is not used. A value of another type throws
        // ClassCastException before the popup is shown.
        data as ProductListItemSeeMoreModel
        ProductListPopup.forBundle(fragment.bundle, fragment.selectedPlan).show()
      }
    }
  }
}
