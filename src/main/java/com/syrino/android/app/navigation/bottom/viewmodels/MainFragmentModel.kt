/*
 * Holds the state of a screen built from two pagers: an outer two-page pager that switches between
 * home navigation and main content, and a bottom pager with one page per bottom tab. Tab changes
 * are requested by scrolling bottomTabsPagerState. onPageChange then reacts to the page that was
 * reached: it notifies the tabs, redirects when a tab refuses selection, and returns the outer
 * pager to main content. showFragmentInTabs sends a fragment to the tab named by its annotations,
 * and either hands it to that tab's container or queues it until the container exists.
 * Compose-backed flags hold the pending outer scroll, bottom-bar visibility and two mutually
 * exclusive overlays.
 */
package com.syrino.android.app.navigation.bottom.viewmodels

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.navigation.bottom.ChatTab
import com.syrino.android.app.navigation.bottom.MainTab
import com.syrino.android.app.navigation.bottom.NotificationsTab
import com.syrino.android.app.navigation.bottom.ProfileTab
import com.syrino.android.app.navigation.bottom.SearchTab
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.extensions.findFragmentByClass
import com.syrino.android.extensions.simpleName
import com.syrino.android.features.bottomtabs.api.ChatNavigation
import com.syrino.android.features.bottomtabs.api.NotificationNavigation
import com.syrino.android.features.bottomtabs.api.ProfileNavigation
import com.syrino.android.features.bottomtabs.api.SearchNavigation
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.presenters.utils.LogSubsystem
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

class MainFragmentModel : BaseComposeFragmentModel<MainFragmentModel>() {

    companion object {
        /**
         * Must match the number of MainTabs entries, because their ordinals are used as page
         * indices of pagerState.
         */
        const val PAGER_PAGE_COUNT = 2
    }

    /**
     * Starts on page 0, which is HOME_NAV by ordinal.
     */
    val pagerState: PagerState = PagerState(0) {
        PAGER_PAGE_COUNT
    }
    /**
     * Backed by Compose state so readers in composition recompose when it changes; null means no
     * outer scroll is pending.
     */
    private val pendingMainTabScrollState: MutableState<MainTabs?> = mutableStateOf(null)
    private val showBottomTabsState: MutableState<Boolean> = mutableStateOf(true)
    private val showWelcomeChecklistState: MutableState<Boolean> = mutableStateOf(false)
    private val showLiveGalleryState: MutableState<Boolean> = mutableStateOf(false)
    
    // Bottom tabs functionality
    val mainTab: MainTab = MainTab()
    val chatTab: ChatTab = ChatTab()
    val searchTab: SearchTab = SearchTab()
    val notificationsTab: NotificationsTab = NotificationsTab()
    val profileTab: ProfileTab = ProfileTab()

    /**
     * The order of this list fixes each tab's page index in bottomTabsPagerState; every switch
     * helper and onPageChange map between tab and page with indexOf or indexing, so reordering
     * moves tabs to other pages.
     */
    val bottomTabs: List<BottomNavigationTab> =
        listOf(mainTab, chatTab, searchTab, notificationsTab, profileTab)

    // Reads the initial page once on creation
    val bottomTabsPagerState: PagerState = PagerState(0) { bottomTabs.size }.apply { currentPage }

    /**
     * Throws NoSuchElementException if no tab reports isSelected; if several do, the earliest in
     * bottomTabs wins.
     */
    fun getCurrentTab(): BottomNavigationTab = bottomTabs.first { it.isSelected }
    /**
     * Written only through onChildConsumingTouchesChanged and exposed read-only as
     * isInnerElementConsumingTouches.
     */
    private val mutableConsumingTouches = MutableStateFlow(false)
    val isInnerElementConsumingTouches: StateFlow<Boolean> = mutableConsumingTouches.asStateFlow()

    var pendingMainTabScroll: MainTabs?
        get() = pendingMainTabScrollState.value
        set(value) { pendingMainTabScrollState.value = value }

    var showBottomTabs: Boolean
        get() = showBottomTabsState.value
        set(value) { showBottomTabsState.value = value }

    val showLiveGallery: Boolean get() = showLiveGalleryState.value
    val showWelcomeChecklist: Boolean get() = showWelcomeChecklistState.value

    fun getCurrentContainerFragment(childFragmentManager: FragmentManager): ContainerFragment? {
        // Returns null when nothing is attached under the selected tab's tabId or the attached
        // fragment is not a ContainerFragment.
        return childFragmentManager.findFragmentById(getCurrentTab().tabId) as? ContainerFragment
    }

    fun onChildConsumingTouchesChanged(isConsuming: Boolean) {
        LogSubsystem.MAIN_SCREEN_SCROLL.log("MainFragmentModel: onChildConsumingTouchesChanged - isConsuming: $isConsuming. Old value: ${mutableConsumingTouches.value}")
        mutableConsumingTouches.value = isConsuming
    }

    suspend fun onPageChange(targetPage: Int) {
        // targetPage must lie in 0 until bottomTabs.size (0..4), otherwise indexing throws.
        val targetTab = bottomTabs[targetPage]
        Timber.d("Tab target change: ${getCurrentTab().simpleName()} -> ${targetTab.simpleName()}")

        val currentTab = getCurrentTab()

        // Landing on the tab that is already selected is treated as a reselection rather than a
        // switch.
        if (currentTab == targetTab) {
            // Tab is the same, reselect if allowed
            if (currentTab.shouldTabBeSelected) {
                Timber.d("${currentTab.simpleName()} tab reselected")
                currentTab.notifyTabReselected()
            } else {
                // User tried to access tab that shouldn't be selected
                Timber.d("${currentTab.simpleName()} tab shouldn't be reselected, selecting ${mainTab.simpleName()} tab instead")
                // If the main tab itself is the current tab, switchToMainTab does nothing because
                // mainTab is already selected.
                switchToMainTab()
            }
        } else {
            // Switching tabs
            if (targetTab.shouldTabBeSelected) {
                currentTab.notifyTabDeselected()
                targetTab.notifyTabSelected(currentTab)
            } else {
                // User tried to access tab that shouldn't be selected
                Timber.d("${targetTab.simpleName()} tab shouldn't be selected, selecting ${currentTab.simpleName()} tab instead")
                // switchToTab with the still-selected tab goes back through onPageChange for the
                // same page, which lands in the reselection branch above.
                switchToTab(currentTab)
            }
        }

        // Runs after every branch, so any bottom page change also closes a showing full-screen
        // dialog.
        FullScreenContainerDialog.dismissIfShowing()
        // A page change while home navigation is shown moves the outer pager to main content.
        if (pagerState.currentPage == MainTabs.HOME_NAV.ordinal) {
            pagerState.scrollToPage(MainTabs.MAIN_CONTENT.ordinal)
        }
    }

    suspend fun showFragmentInTabs(childFragmentManager: FragmentManager, fragment: MBFragment) {
        // Determine which tab should contain this fragment
        val targetTab: BottomNavigationTab = when {
            fragment.hasAnnotation(ChatNavigation::class.java) -> chatTab
            fragment.hasAnnotation(SearchNavigation::class.java) -> searchTab
            fragment.hasAnnotation(NotificationNavigation::class.java) -> notificationsTab
            fragment.hasAnnotation(ProfileNavigation::class.java) -> profileTab
            else -> mainTab
        }

        // Find the ContainerFragment for the target tab
        val containerFragment = childFragmentManager.findFragmentByClass(
            targetTab.containerClass.java
        )

        // Applies whichever tab the fragment is routed to, and nothing in this class sets the flag
        // back to true.
        if (fragment is SearchFragment) {
            mainTab.shouldShowHomeNavOnSelection = false
        }

        // Queues the fragment before switching, so the container can pick it up once it is created
        // for the newly selected tab.
        if (containerFragment == null) {
            // Container hasn't been created yet, queue the fragment
            ContainerFragment.showFragmentWhenReady(fragment)
            switchToTab(targetTab)
            return
        }

        // Switch to the target tab if it's not already selected
        if (!targetTab.isSelected) {
            // Switching first means showFragment runs only after its tab has been selected.
            switchToTab(targetTab)
        }

        // Show the fragment in the target container
        containerFragment.showFragment(fragment)
    }

    fun showHomeNav() {
        // Only records the request in Compose state; pagerState is not scrolled here.
        pendingMainTabScroll = MainTabs.HOME_NAV
    }

    fun showMainContent() {
        pendingMainTabScroll = MainTabs.MAIN_CONTENT
    }

    suspend fun switchToConversationsTab() {
        // Unlike switchToTab, these helpers skip the shouldTabBeSelected check and do nothing when
        // the tab is already selected.
        if (!chatTab.isSelected) bottomTabsPagerState.scrollToPage(
            bottomTabs.indexOf(chatTab)
        )
    }

    suspend fun switchToMainTab() {
        if (!mainTab.isSelected) bottomTabsPagerState.scrollToPage(
            bottomTabs.indexOf(mainTab)
        )
    }

    suspend fun switchToNotificationTab() {
        if (!notificationsTab.isSelected) bottomTabsPagerState.scrollToPage(
            bottomTabs.indexOf(
                notificationsTab
            )
        )
    }

    suspend fun switchToProfileTab() {
        if (!profileTab.isSelected) bottomTabsPagerState.scrollToPage(
            bottomTabs.indexOf(profileTab)
        )
    }

    suspend fun switchToSearchTab() {
        if (!searchTab.isSelected) bottomTabsPagerState.scrollToPage(
            bottomTabs.indexOf(searchTab)
        )
    }

    suspend fun switchToTab(targetTab: BottomNavigationTab) {
        Timber.d("Requesting switch to tab: ${targetTab.simpleName()}")

        // A refusing tab still gets notifyTabSelected, with the current tab as the previous one,
        // but the pager does not move.
        if (!targetTab.shouldTabBeSelected) {
            // User is trying to access a tab that shouldn't be selected, notify selection without switching
            Timber.d("${targetTab.simpleName()} tab shouldn't be selected, invoking onTabSelected() but without switching tabs")
            targetTab.notifyTabSelected(getCurrentTab())
            return
        }

        // Scrolling to the current page would not produce a page change, so onPageChange is called
        // directly to run the reselection handling.
        if (targetTab.isSelected) {
            Timber.d("${targetTab.simpleName()} tab already selected, invoking onPageChange()")
            onPageChange(bottomTabs.indexOf(targetTab))
            return
        }

        // The actual switch; the tab notifications happen in onPageChange once this page is
        // reached.
        bottomTabsPagerState.scrollToPage(
            bottomTabs.indexOf(targetTab)
        )
    }

    fun toggleLiveGallery(visible: Boolean) {
        // Showing the live gallery hides the welcome checklist, while hiding it leaves the
        // checklist as it is, so these toggles never leave both true.
        showLiveGalleryState.value = visible
        if (visible) showWelcomeChecklistState.value = false
    }

    fun toggleWelcomeChecklist(visible: Boolean) {
        // Mirrors toggleLiveGallery: showing the checklist hides the gallery.
        showWelcomeChecklistState.value = visible
        if (visible) showLiveGalleryState.value = false
    }

    /**
     * Ordinals double as page indices of pagerState: HOME_NAV is page 0 and MAIN_CONTENT is page
     * 1.
     */
    enum class MainTabs {
        HOME_NAV,
        MAIN_CONTENT
    }
}
