package com.syrino.android.features.drawer.components.collections

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.lazyinit.SolmeBexCollectionRow
import app.lazyinit.SolmeBexItemContent
import app.lazyinit.SolmeBexOverflowItemContent

/**
 * Adds a space row; the green room is listed this way on its own, outside any collection.
 */
fun LazyListScope.solmeBexItem(itemState: SolmeBexItemState, isGreenRoom: Boolean = false) {
    item(key = if (isGreenRoom) "green_room_${itemState.id}" else "space_${itemState.collectionId}_${itemState.id}") {
        AnimatedVisibility(visible = true) {
            SolmeBexItemContent(Modifier, itemState)
        }
    }
}

/**
 * Adds each shown collection: its header row (tapping it opens the collection, its arrow expands
 * or collapses it), then, while expanded, its spaces and its overflow row.
 */
fun LazyListScope.solmeBexCollectionItems(collections: List<SolmeBexCollectionState>) {
    collections.filter { it.showCollection }.forEachIndexed { depth, collection ->
        item(key = "collection_${collection.id}") {
            val rotation = animateFloatAsState(if (collection.isExpanded) 90f else 0f, label = "collectionArrow")
            AnimatedVisibility(
                visible = true,
                content = SolmeBexCollectionRow(Modifier, depth, collection.isSelected, collection, rotation),
            )
        }
        collection.flexSpaces.forEach { space ->
            item(key = "space_${collection.id}_${space.id}") {
                AnimatedVisibility(visible = collection.isExpanded) {
                    SolmeBexItemContent(Modifier, space)
                }
            }
        }
        collection.overflowItem?.let { overflowItem ->
            item(key = "overflow_${collection.id}") {
                AnimatedVisibility(visible = collection.isExpanded) {
                    SolmeBexOverflowItemContent(overflowItem)
                }
            }
        }
    }
}
