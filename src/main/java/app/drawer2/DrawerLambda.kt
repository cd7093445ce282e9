/*
 * Finds the LazyColumn index the drawer's activity pills should scroll to, by counting
 * NavigationDrawerState rows in the order DrawerContent draws them. One walker counts forward from
 * the global features, and the other counts backward from the list's total item count. Each stops
 * at the first visible, collapsed collection with an indicator, or at the first flex space that
 * has one, and returns null when nothing is found.
 */
package app.drawer2

import androidx.compose.foundation.lazy.LazyListState
import com.syrino.android.features.drawer.pages.NavigationDrawerState
import com.syrino.android.features.flexspaces.api.ActivityIndicatorState

// Walks the collections from the top and returns the list index of the first one with activity, or null.
class DrawerTopIndicatorLambda(
    private val state: NavigationDrawerState
) : (LazyListState) -> Int? {
    /**
     * Only a Count indicator on the green room returns early. Any other green room state falls
     * through to the collection walk.
     */
    override fun invoke(listState: LazyListState): Int? {
        if (
            state.greenRoomState?.activityIndicatorState is ActivityIndicatorState.Count
        ) return 0

        // Worked example: with 2 global features, nextIndex starts at 2. It becomes 3 before the
        // first collection, so a first collapsed collection with activity returns 3.
        var nextIndex = if (state.globalFeatures.isNotEmpty()) state.globalFeatures.size else 0
        var firstLargeRedDotId: Long? = null

        // A forEach cannot break, so after a hit each remaining pass returns early and nextIndex
        // stays put.
        state.solmeBexCollections.forEach { collection ->
            if (firstLargeRedDotId != null) return@forEach

            nextIndex++

            val isCollectionShortTermActivity = collection.isVisible &&
                collection.activityIndicatorState != null &&
                !collection.isExpanded
            if (isCollectionShortTermActivity) {
                firstLargeRedDotId = collection.id
                return@forEach
            }

            collection.flexSpaces.forEach { item ->
                if (firstLargeRedDotId != null) return@forEach
                nextIndex++

                if (item.activityIndicatorState != null) {
                    firstLargeRedDotId = item.id
                }
            }

            // The overflow row is counted only while nothing has been found, so it never moves a
            // found index.
            if (firstLargeRedDotId == null && collection.overflowItem != null) {
                nextIndex++
            }
        }

        return firstLargeRedDotId?.let { nextIndex }
    }
}

// Walks the collections from the bottom and returns the list index of the first one with activity, or null.
class DrawerLambda(
    private val state: NavigationDrawerState
) : (LazyListState) -> Int? {
    override fun invoke(listState: LazyListState): Int? {
        // totalItemsCount comes from the last layout pass, so the result depends on the list
        // having been measured.
        val startIndex = listState.layoutInfo.totalItemsCount

        // With quick-create on, both flags off, no links and some collections, the offset is 7. If
        // the list has 40 items, the count then starts at 33.
        var offset = 3
        if (state.isQuickCreateEnabled) offset = 6
        if (state.isGoLiveNetworkEnabled) offset++
        if (state.isNetworkSettingsEnabled) offset++
        if (state.linkItems.isNotEmpty()) offset += state.linkItems.size + 1
        if (state.solmeBexCollections.isNotEmpty()) offset++

        var nextIndex = startIndex - offset
        var firstLargeRedDotId: Long? = null

        state.solmeBexCollections.reversed().forEach { collection ->
            if (firstLargeRedDotId != null) return@forEach

            nextIndex--

            val isCollectionShortTermActivity = collection.isVisible &&
                collection.activityIndicatorState != null &&
                !collection.isExpanded
            // A hit on a collapsed collection also subtracts that collection's flex-space count.
            if (isCollectionShortTermActivity) {
                firstLargeRedDotId = collection.id
                nextIndex -= collection.flexSpaces.size
            } else {
                collection.flexSpaces.reversed().forEach { item ->
                    if (firstLargeRedDotId != null) return@forEach
                    nextIndex--

                    if (item.activityIndicatorState != null) {
                        firstLargeRedDotId = item.id
                    }
                }
            }

            // Unlike the top walker, this decrement also runs in the pass that found a hit, which
            // lowers the returned index by one.
            if (collection.overflowItem != null) {
                nextIndex--
            }
        }

        return firstLargeRedDotId?.let { nextIndex }
    }
}
