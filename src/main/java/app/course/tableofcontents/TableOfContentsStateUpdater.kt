/*
 * Applies one update to a shared Compose state, chosen by the mode fixed at construction. Each
 * mode casts p1 and the current value to the types it expects, and a mismatch throws.
 */
package app.course.tableofcontents

import androidx.compose.runtime.MutableState
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.gamification.data.GiftDefinitionData

class TableOfContentsStateUpdater(private val state: MutableState<Any?>, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val places = state.value as List<TableOfContentsItemModel>
                val postId = p1 as Long
                // Flips isCompleted on every item whose id equals p1 and keeps all other items
                // unchanged, in their original order.
                state.value = places.map {
                    if (it.id == postId) it.copy(isCompleted = !it.isCompleted) else it
                }
            }
            1 -> {
                val id = p1 as Long
                @Suppress("UNCHECKED_CAST")
                val ids = state.value as Set<Long>
                // Toggles membership: with ids {3, 5}, p1 = 5 gives {3} and p1 = 7 gives {3, 5,
                // 7}.
                state.value = if (id in ids) ids - id else ids + id
            }
            2 -> {
                val res = p1 as PageLoadResult
                state.value = false
            }
            3 -> {
                val res = p1 as PageLoadResult
                state.value = false
            }
            4 -> {
                val selected = state.value as GiftDefinitionData?
                val next = p1 as GiftDefinitionData
                // Picking the gift that is already selected clears the selection to null; any
                // other gift replaces it.
                state.value = if (selected == next) null else next
            }
            else -> {
                val res = p1 as PageLoadResult
                state.value = false
            }
        }
    }
}
