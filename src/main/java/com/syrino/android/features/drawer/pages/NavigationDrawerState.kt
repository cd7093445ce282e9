/*
 * Holds the navigation drawer's observable state in Compose snapshot state. Each scalar sits in a
 * private mutableStateOf or mutableIntStateOf holder behind a plain property, so reads are tracked
 * and writes cause recomposition. The lists are snapshot lists exposed as MutableList and are
 * edited in place. Click handlers are plain vars that default to no-ops, and the on...Click
 * methods forward to them. rowHasActivity maps a flat row index onto the green room, global
 * features and shown collections to answer the new-activity queries.
 */
package com.syrino.android.features.drawer.pages

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.empty
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionState
import com.syrino.android.features.drawer.components.collections.SolmeBexItemState
import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureState
import com.syrino.android.features.drawer.components.links.LinkItemState

class NavigationDrawerState {

    /**
     * The holder stays private, so the property is the only way to change it, and reads through
     * the property are observed by Compose.
     */
    private val showNewHeaderStyleHolder = mutableStateOf(false)
    var showNewHeaderStyle: Boolean
        get() = showNewHeaderStyleHolder.value
        set(value) {
            showNewHeaderStyleHolder.value = value
        }

    private val globalFeaturesHolder = mutableStateListOf<GlobalFeatureState>()
    /**
     * The getter returns the same snapshot list each time and there is no setter, so callers
     * change the contents in place instead of assigning a new list.
     */
    val globalFeatures: MutableList<GlobalFeatureState> get() = globalFeaturesHolder

    private val solmeBexCollectionsHolder = mutableStateListOf<SolmeBexCollectionState>()
    val solmeBexCollections: MutableList<SolmeBexCollectionState> get() = solmeBexCollectionsHolder

    private val linkItemsHolder = mutableStateListOf<LinkItemState>()
    val linkItems: MutableList<LinkItemState> get() = linkItemsHolder

    /**
     * Null means there is no green-room row, so rowHasActivity counts no row for it and global
     * features start at index 0.
     */
    private val greenRoomStateHolder = mutableStateOf<SolmeBexItemState?>(null)
    var greenRoomState: SolmeBexItemState?
        get() = greenRoomStateHolder.value
        set(value) {
            greenRoomStateHolder.value = value
        }

    private val networkNameHolder = mutableStateOf(MNString.EMPTY)
    var networkName: MNString
        get() = networkNameHolder.value
        set(value) {
            networkNameHolder.value = value
        }

    private val networkAvatarUrlHolder = mutableStateOf(String.empty())
    var networkAvatarUrl: String
        get() = networkAvatarUrlHolder.value
        set(value) {
            networkAvatarUrlHolder.value = value
        }

    private val networkBannerUrlHolder = mutableStateOf(String.empty())
    var networkBannerUrl: String
        get() = networkBannerUrlHolder.value
        set(value) {
            networkBannerUrlHolder.value = value
        }

    /**
     * The value is read through intValue, which avoids the boxing a mutableStateOf<Int> would
     * need.
     */
    private val switchNetworkIndicatorCountHolder = mutableIntStateOf(0)
    var switchNetworkIndicatorCount: Int
        get() = switchNetworkIndicatorCountHolder.intValue
        set(value) {
            switchNetworkIndicatorCountHolder.intValue = value
        }

    /**
     * These flags start false and stay disabled until a caller sets them.
     */
    private val networkSettingsEnabledHolder = mutableStateOf(false)
    var isNetworkSettingsEnabled: Boolean
        get() = networkSettingsEnabledHolder.value
        set(value) {
            networkSettingsEnabledHolder.value = value
        }

    private val networkSwitchEnabledHolder = mutableStateOf(false)
    var isNetworkSwitchEnabled: Boolean
        get() = networkSwitchEnabledHolder.value
        set(value) {
            networkSwitchEnabledHolder.value = value
        }

    private val bannerEnabledHolder = mutableStateOf(false)
    var isBannerEnabled: Boolean
        get() = bannerEnabledHolder.value
        set(value) {
            bannerEnabledHolder.value = value
        }

    private val quickCreateEnabledHolder = mutableStateOf(false)
    var isQuickCreateEnabled: Boolean
        get() = quickCreateEnabledHolder.value
        set(value) {
            quickCreateEnabledHolder.value = value
        }

    private val goLiveNetworkEnabledHolder = mutableStateOf(false)
    var isGoLiveNetworkEnabled: Boolean
        get() = goLiveNetworkEnabledHolder.value
        set(value) {
            goLiveNetworkEnabledHolder.value = value
        }

    /**
     * The handlers default to empty lambdas, so a click that arrives before the owner assigns them
     * does nothing instead of failing. Assigning a new one replaces the old one, so each action
     * has one handler.
     */
    var quickCreateCollectionClickHandler: () -> Unit = { }
    var quickCreateSolmeBexClickHandler: () -> Unit = { }
    var personalSettingsClickHandler: () -> Unit = { }
    var networkSettingsClickHandler: () -> Unit = { }
    var networkDetailsClickHandler: () -> Unit = { }
    var switchNetworkClickHandler: () -> Unit = { }
    var goLiveNetworkClickHandler: () -> Unit = { }

    /** The network row of the new header style: opens the network switcher. */
    fun onNavigationDrawerClick() = switchNetworkClickHandler()

    /**
     * This uses the same switchNetworkClickHandler as onNavigationDrawerClick, so both entry
     * points behave alike.
     */
    fun onSwitchNetworksButtonClick() = switchNetworkClickHandler()

    /** The network's banner or avatar row: opens the network's details. */
    fun onNetworkClick() = networkDetailsClickHandler()

    /** Whether the drawer row at [index] shows new activity (asked for rows scrolled out above). */
    fun hasNewActivityAbove(index: Int): Boolean = rowHasActivity(index)

    /** Whether the drawer row at [index] shows new activity (asked for rows scrolled out below). */
    fun hasNewActivityBelow(index: Int): Boolean = rowHasActivity(index)

    // Rows in DrawerContent's order: green room, global features, then each shown collection's
    // header, spaces and overflow row. A collapsed collection shows its collapsed indicator.
    private fun rowHasActivity(index: Int): Boolean {
        // row is the index of the next row to be walked; each check compares before incrementing
        // (row++ == index), so the first row is index 0.
        var row = 0
        // With a green room, index 0 is that row and reports whether it has an activity indicator;
        // without one, no index is used.
        greenRoomState?.let { if (row++ == index) return it.activityIndicatorState != null }
        // Global feature rows are skipped in one step and never report activity. For example, a
        // green room plus 3 features fills rows 0–3, and index 2 returns false here. A negative
        // index also returns false at the next check.
        row += globalFeatures.size
        if (index < row) return false
        // Hidden collections take no rows, so the rows after them move up.
        for (collection in solmeBexCollections.filter { it.showCollection }) {
            // A header row shows activity only while its collection is collapsed and has a
            // collapsed indicator.
            if (row++ == index) return !collection.isExpanded && collection.collapsedStateIndicator != null
            // Spaces take rows even when collapsed. With no green room, 2 features and a first
            // collection with 2 spaces and overflow, the header is index 2, spaces are 3–4,
            // overflow is 5 and the next header is 6.
            for (space in collection.flexSpaces) {
                // Space rows of a collapsed collection return false.
                if (row++ == index) return collection.isExpanded && space.activityIndicatorState != null
            }
            // The && short-circuit advances row only when an overflow item exists; that row never
            // reports activity.
            if (collection.overflowItem != null && row++ == index) return false
        }
        // An index past the last row ends here as false.
        return false
    }
}
