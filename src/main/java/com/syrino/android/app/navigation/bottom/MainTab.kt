/*
 * Defines the home tab for the newer bottom bar; it builds its MainContainerFragment through
 * creator and switches drawables on selection. On selection, shouldShowHomeNavOnSelection is
 * passed to BottomNavigationController.showTab, and on deselection it is reset to false, so
 * setting it affects only the next selection. Reselecting the tab scrolls the feed to the top.
 */
package com.syrino.android.app.navigation.bottom

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.models.global.CoachmarksModel

@StabilityInferred(parameters = 0)
class MainTab : BottomNavigationTab() {
    override val tabId: Int = R.id.navigationMainTab
    override val testTag = "Main Bottom Tab"
    override val fragmentCreator = creator<MainContainerFragment>()

    override val contentDescription = MNString.fromStringRes(R.string.label_accessibility_bottom_navigation_main_tab)
    override val containerClass = MainContainerFragment::class
    override val indicatorStyle = BottomNavigationTab.IndicatorStyle.NONE

    override val iconDrawableResId: Int
        get() = if (isSelected) R.drawable.ic_bottom_bar_home_fill else R.drawable.ic_bottom_bar_home
    override var iconSizeResId = R.dimen.bottom_bar_home_icon_size
    /**
     * Set to true by callers to make the next selection call showTab(navigationMainTab, true); the
     * following deselection clears it.
     */
    var shouldShowHomeNavOnSelection = false
    /**
     * Starts true, so the first draw uses the filled home icon.
     */
    override var isSelected = true

    override val onTabSelected: (BottomNavigationTab) -> Unit =
        { BottomNavigationController.showTab(tabId, shouldShowHomeNavOnSelection) }

    override val onTabDeselected: () -> Unit = { shouldShowHomeNavOnSelection = false }

    override val onTabReselected: (() -> Unit) = { ShortcutManager.get().scrollFeedToTop() }

    override val showCoachmark: Boolean
        get() = !isSelected && CoachmarksModel.shouldShowCoachmark("pref_bottom_bar_post_tab_pulse")
}
