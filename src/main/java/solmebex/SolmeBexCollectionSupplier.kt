/*
 * Supplies one of two fragment dependencies depending on mode. Mode 0 returns the current
 * network's collection whose id matches the collection_id argument. Any other mode returns a
 * ComponentAdapter built from the fragment's lifecycle scope, its item decoration helper and its
 * context.
 */
package solmebex

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.flexspaces.api.SolmeBexCollection
import com.syrino.android.features.flexspaces.fragments.SolmeBexCollectionFragment
import com.syrino.android.ui.components.recycler.ComponentAdapter

class SolmeBexCollectionSupplier(
    private val fragment: SolmeBexCollectionFragment,
    private val mode: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (mode) {
            // The collection named by the fragment arguments, or the empty one
            0 -> Network.current().solmeBexCollections
                .firstOrNull { it.id == fragment.getArgumentSafe("collection_id", -1L) }
                ?: SolmeBexCollection.EMPTY

            else -> {
                val lifecycleScope = fragment.lifecycleScope
                val pageModel = fragment.itemDecorationHelper
                val requireContext = fragment.requireContext()
                ComponentAdapter.create(
                    lifecycleScope,
                    pageModel,
                    requireContext
                )
            }
        }
    }
}
