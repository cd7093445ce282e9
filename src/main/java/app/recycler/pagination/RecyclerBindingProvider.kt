package app.recycler.pagination

import com.syrino.android.databinding.ComponentRecyclerBinding
import com.syrino.android.ui.components.recycler.RecyclerComponent

// Variant 0 clears the old list views and rebinds the root view; any other variant yields a dimension plus 5.
internal class RecyclerBindingProvider(component: RecyclerComponent, variant: Int) : () -> Any? {
  private val owner = component
  private val mode = variant

  override operator fun invoke(): Any =
    when (mode) {
      0 -> {
        // Clearing old child views is best effort; any exception is swallowed so rebinding still
        // happens.
        try {
          owner.binding.recyclerView.removeAllViews()
        } catch (e: Exception) {
        }
        ComponentRecyclerBinding.bind(owner.rootView)
      }
      else -> owner.resolveDimen(2131165322) + 5
    }
}
