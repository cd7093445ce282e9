/*
 * Supplies the search entry of the bottom navigation bar: its icon, icon size, accessibility
 * label, test tag and a factory for the SearchContainerFragment that hosts its content. The icon
 * swaps between filled and outline drawables as isSelected changes, while shouldTabBeSelected and
 * showCoachmark always return false and the selection callback does nothing.
 */
package com.syrino.android.app.navigation.bottom

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.app.navigation.bottom.containers.SearchContainerFragment

import kotlin.reflect.KClass

@StabilityInferred(parameters = 0)
class SearchTab : BottomNavigationTab() {
    override val tabId: Int = R.id.navbar_tab_search
    /**
     * A getter, so it is evaluated on each read and follows the latest isSelected value.
     */
    override val iconDrawableResId: Int
        get() = if (isSelected) R.drawable.ic_navbar_search_filled else R.drawable.ic_navbar_search_outline
    override val shouldTabBeSelected: Boolean
        get() = false
    override val testTag: String = "Search Bottom Tab"
    override val containerClass: KClass<out ContainerFragment> = SearchContainerFragment::class
    override val indicatorStyle: BottomNavigationTab.IndicatorStyle = BottomNavigationTab.IndicatorStyle.NONE
    override val showCoachmark: Boolean
        get() = false
    /**
     * Empty handler: selecting this tab runs no tab-specific work here.
     */
    override val onTabSelected = { tab: BottomNavigationTab ->
    }

    override val fragmentCreator: () -> ContainerFragment = { SearchContainerFragment() }
    override val contentDescription: MNString = MNString.fromStringRes(R.string.home_search)
    override val iconSizeResId: Int = R.dimen.navbar_tab_search_icon_size
    override var isSelected: Boolean = false
}
