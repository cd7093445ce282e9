/*
 * Binds five bottom-navigation tabs to a ViewPager2 whose pages are container fragments, and
 * reacts to TabLayout selection events. The constructor registers a selection listener, installs
 * this adapter on the pager with swiping turned off, and links tab layout and pager through
 * TabLayoutMediator. The five lateinit tab fields must be assigned before tabs, currentTab or any
 * listener callback is used, or an UninitializedPropertyAccessException is thrown. A tab whose
 * shouldTabBeSelected is false is bounced back to the previously current tab. showFragmentInTabs
 * routes a fragment to the container of the tab that matches its navigation annotation.
 */
package com.syrino.android.app.navigation.bottom

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syrino.android.app.navigation.bottom.containers.ChatContainerFragment
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.bottom.containers.NotificationContainerFragment
import com.syrino.android.app.navigation.bottom.containers.ProfileContainerFragment
import com.syrino.android.app.navigation.bottom.containers.SearchContainerFragment
import com.syrino.android.extensions.findFragmentByClass
import com.syrino.android.extensions.simpleName
import com.syrino.android.features.bottomtabs.api.ChatNavigation
import com.syrino.android.features.bottomtabs.api.NotificationNavigation
import com.syrino.android.features.bottomtabs.api.ProfileNavigation
import com.syrino.android.features.bottomtabs.api.SearchNavigation
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment

import timber.log.Timber

@StabilityInferred(parameters = 0)
class TabAdapter(
    private val mainFragment: IMainFragment,
    private val viewPager: ViewPager2,
    tabLayout: TabLayout)
    : FragmentStateAdapter(mainFragment as MBFragment) {
    companion object {
    }

    init { 
        tabLayout.addOnTabSelectedListener(TabSelectedListener())
        viewPager.adapter = this
        // Swiping is off, so pages change only through tab selection.
        viewPager.isUserInputEnabled = false

        // autoRefresh is true, so the tabs are rebuilt when the adapter's data changes.
        // smoothScroll is false, so selecting a tab jumps straight to its page.
        TabLayoutMediator(tabLayout, viewPager, true, false) { tab, _ ->
            //Do not need to setText since we are using a TabView
        }.attach()
    }

    lateinit var mainTab: LegacyMainTab
    lateinit var conversationsTab: LegacyChatTab
    lateinit var searchTab: LegacySearchTab
    lateinit var notificationTab: LegacyNotificationsTab
    lateinit var profileTab: LegacyProfileTab
    // Read on use: the tabs are assigned by the main fragment after construction.
    val tabs: MutableList<LegacyBottomNavigationTab>
        get() = mutableListOf(mainTab, conversationsTab, searchTab, notificationTab, profileTab)
    /**
     * Stays null until onTabSelected accepts a tab. Until then currentTab falls back to mainTab,
     * and its setter only records the value.
     */
    private var selectedTab: LegacyBottomNavigationTab? = null
    private var currentTab: LegacyBottomNavigationTab
        get() = selectedTab ?: mainTab
        set(value) { selectedTab = value }

    /**
     * Fixed at five to match the size of tabs. Positions 0 to 4 map to main, chat, search,
     * notifications and profile.
     */
    override fun getItemCount(): Int = 5

    override fun createFragment(position: Int): Fragment {
        // getOrNull keeps an out-of-range position from throwing. Such a position, or a tab of
        // none of the listed types, gets a MainContainerFragment through else.
        val tab = tabs.getOrNull(position)
        val fragment = when (tab) {
            is LegacyMainTab -> MainContainerFragment()
            is LegacyChatTab -> ChatContainerFragment()
            is LegacySearchTab -> SearchContainerFragment()
            is LegacyNotificationsTab -> NotificationContainerFragment()
            is LegacyProfileTab -> ProfileContainerFragment()
            else -> MainContainerFragment()
        }
        Timber.d("Created tab Fragment for position $position: ${fragment.simpleName()}")
        return fragment
    }

    inner class TabSelectedListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
            // The tag is expected to hold the tab's LegacyBottomNavigationTab. Any other tag
            // leaves the handler only logging.
            val tabView = tab.tag as? LegacyBottomNavigationTab
            Timber.d("Tab ${tab.position} reselected: ${tabView?.simpleName()}")
            tabView?.let {
                if (it.shouldTabBeSelected) {
                    tabView.onTabReselected()
                }
                else {
                    Timber.d("Tab ${tab.position} shouldn't be reselected, selecting ${mainTab.simpleName()} instead")
                    mainTab.select()
                }
            }
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            val tabView = tab.tag as? LegacyBottomNavigationTab
            Timber.d("Tab ${tab.position} selected: ${tabView?.simpleName()}")
            tabView?.let {
                if (it.shouldTabBeSelected) {
                    // A showing full-screen container dialog is dismissed before the new tab is
                    // recorded as current.
                    FullScreenContainerDialog.dismissIfShowing()
                    currentTab = tabView
                }
                else {
                    //Undo the selection by selecting the previously selected tab again
                    Timber.d("Tab ${tabView.simpleName()} shouldn't be selected, selecting ${currentTab.simpleName()} instead")
                    // currentTab still holds the previous tab here, because it is only assigned in
                    // the accepted branch.
                    currentTab.select()
                }
                // Runs in both branches, so a refused tab still gets its own onTabSelected call.
                tabView.onTabSelected()
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            val tabView = tab.tag as? LegacyBottomNavigationTab
            Timber.d("Tab ${tab.position} unselected: ${tabView?.simpleName()}")
            tabView?.onTabUnselected()
        }
    }

    //Utility methods
    //*****************************************

    fun getMainContainerFragment(): MainContainerFragment? {
        // The search runs in the main fragment's child fragment manager. If mainFragment is not an
        // MBFragment, a null manager is passed.
        return findFragmentByClass((mainFragment as? MBFragment)?.childFragmentManager, MainContainerFragment::class.java)
    }

    fun getGlobalFeed(): GlobalFeedFragment? {
        return getMainContainerFragment()?.globalFeed
    }

    fun findContainerFragment(tab: LegacyBottomNavigationTab): ContainerFragment? {
        return findFragmentByClass((mainFragment as? MBFragment)?.childFragmentManager, tab.containerClass.java) as? ContainerFragment
    }

    fun getCurrentContainerFragment(): ContainerFragment? {
        // Maps the pager's current item to a tab by position, so the order of tabs must match the
        // page order.
        return tabs.getOrNull(viewPager.currentItem)?.let { findContainerFragment(it) }
    }

    fun showFragmentInTabs(fragment: MBFragment) {
        // This local shadows the currentTab property. The first matching annotation wins: a
        // fragment marked with both ChatNavigation and ProfileNavigation goes to conversationsTab.
        val currentTab = when {
            fragment.hasAnnotation(ChatNavigation::class.java) -> conversationsTab
            fragment.hasAnnotation(SearchNavigation::class.java) -> searchTab
            fragment.hasAnnotation(NotificationNavigation::class.java) -> notificationTab
            fragment.hasAnnotation(ProfileNavigation::class.java) -> profileTab
            else -> mainTab
        }
        val containerFragment = findContainerFragment(currentTab)

        // No container fragment exists yet, so the fragment is handed to the companion-level
        // showFragmentWhenReady and the tab is then selected.
        if (containerFragment == null) {
            ContainerFragment.showFragmentWhenReady(fragment)
            currentTab.select()
        }
        else if (currentTab.isSelected) {
            containerFragment.showFragment(fragment)
        }
        else {
            // The container exists but its tab is not selected, so the fragment is queued on that
            // container before the tab is selected.
            containerFragment.showFragmentWhenReady(fragment)
            currentTab.select()
        }
    }
}
