package lazylists

import androidx.compose.foundation.lazy.LazyListScope
import com.syrino.android.features.drawer.components.links.LinkItemState
import com.syrino.android.features.drawer.components.links.linkItems

/**
 * Content of a LazyColumn over [items]; [kind] picks the rows. Kind 4: drawer link rows (the
 * link item preview).
 */
class LazyListContent(private val items: List<*>, private val kind: Int) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        when (kind) {
            4 -> scope.linkItems(items.filterIsInstance<LinkItemState>())
            else -> throw IllegalArgumentException("Unknown list content kind $kind")
        }
    }
}
