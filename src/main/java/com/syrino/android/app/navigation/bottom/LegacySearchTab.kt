/*
 * Defines the search tab for the TabLayout-based bottom bar, which launches search through
 * ShortcutManager instead of becoming the selected tab. shouldTabBeSelected is always false and
 * isSelected starts false, so the icon shows the outline drawable unless isSelected is set
 * elsewhere. The tab has no badge and no coachmark.
 */
package com.syrino.android.app.navigation.bottom

import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.SearchContainerFragment
import com.syrino.android.features.bottomtabs.views.BottomTabView

@StabilityInferred(parameters = 0)
class LegacySearchTab(tab: TabLayout.Tab, bottomTabView: BottomTabView) : LegacyBottomNavigationTab(tab, bottomTabView) {

    override val iconDrawableResId: Int
        get() = if(isSelected) R.drawable.ic_bottom_bar_search_fill
        else R.drawable.ic_bottom_bar_search

    /**
     * Starts false, unlike the main tabs, which start selected.
     */
    override var isSelected = false

    // Search opens on top of the current tab instead of becoming the selected tab
    override val shouldTabBeSelected: Boolean
        get() = false

    override val tabId = R.id.navigationSearchTab
    override val contentDescription = MNString.fromStringRes(R.string.button_search)
    override val iconSizeResId = R.dimen.bottom_bar_unselected_icon_size
    override val isVisible = true

    override val onTabSelected: MNAction = MNAction { ShortcutManager.get().launchSearch() }
    
    override val containerClass = SearchContainerFragment::class
    override val indicatorStyle = IndicatorStyle.NONE

    override val showCoachmark: Boolean
        get() = false
}
