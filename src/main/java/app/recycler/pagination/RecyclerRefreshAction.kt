/*
 * Wraps one of two operations on a BaseComposeRecyclerComponent as a no-argument function
 * returning Any, so it can be passed where a callback is expected.
 */
package app.recycler.pagination

import com.syrino.android.databinding.ComponentComposeRecyclerBinding
import com.syrino.android.ui.components.recycler.BaseComposeRecyclerComponent
import com.syrino.android.ui.components.recycler.BaseComposeRecyclerModel

// kind 0 triggers pull-to-refresh; any other kind binds the component's view
class RecyclerRefreshAction(
    val component: BaseComposeRecyclerComponent<*, *, *>,
    val kind: Int
) : Function0<Any> {
    /**
     * Kind 0 requires the component's model to be a BaseComposeRecyclerModel; otherwise the cast
     * throws.
     */
    override fun invoke(): Any {
        return when {
            // Returns the binding built from the component's rootView.
            kind != 0 -> ComponentComposeRecyclerBinding.bind(component.rootView)
            else -> {
                (component.model as BaseComposeRecyclerModel<*, *>).onPullToRefresh.invoke()
                // Unit is returned so the refresh branch still yields a value for the Any return
                // type.
                Unit
            }
        }
    }
}
