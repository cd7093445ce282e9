package com.syrino.android.app.component.viewpager

import com.google.android.material.tabs.TabLayout
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The tab row's selected tab, its indicator color and the listener told about tab changes.
 */
class TabLayoutModel : BaseComponentModel<TabLayoutModel>()
{
    var selectedTabIndex: Int = 0
        private set
    var selectTabIndicatorColor: MNColor = MNColor.EMPTY
    var onTabSelectedListener: TabLayout.OnTabSelectedListener? = null
    /** Set by setSelectedTab with notify, until the component has selected the tab. */
    var pendingTabSelection: Boolean = false
        private set

    /** Selects the tab; with notify the component selects it in the row at once. */
    @JvmOverloads
    fun setSelectedTab(index: Int, notify: Boolean = false): TabLayoutModel = apply {
        selectedTabIndex = index
        if (notify)
        {
            pendingTabSelection = true
            markDirty()
        }
    }

    fun markTabSelectionApplied()
    {
        pendingTabSelection = false
    }
}
