package com.syrino.android.app.navigation.bottom

import androidx.annotation.StringRes
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.lifecycleScope
import app.norneria.MainFragmentCallback
import app.norneria.MainTabScrollCoroutine
import app.norneria.liveSpaceEventCoroutine
import app.norneria.solmeBexEventCoroutine
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.screens.MainScreen
import com.syrino.android.app.navigation.bottom.viewmodels.MainFragmentModel
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.collectOnLifecycle
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.drawer.pages.NavigationDrawerState
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveGalleryModel
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistComposite
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import com.syrino.android.utils.sendNavigationCommand
import kotlinx.coroutines.launch

/**
 * The main screen with the bottom tabs (home-nav layout): a pager of the home navigation and the
 * main content, the bottom tabs with one container fragment each, and the welcome checklist or the
 * live gallery above the tabs. It registers itself with FragmentNavigator while it exists.
 */
class MainFragment : BaseComposeFragment<MainFragmentModel>(), IMainFragment, ChildScrollNotifier, DisableSpaceContext {
    override val viewModel: MainFragmentModel = MainFragmentModel()

    val navigationDrawerState = NavigationDrawerState()
    val welcomeChecklistComposite = WelcomeChecklistComposite()
    val liveGalleryComponent = GlobalLiveGalleryComponent(GlobalLiveGalleryModel())
    val globalLiveGalleryComponent: GlobalLiveGalleryComponent get() = liveGalleryComponent

    private var isChildConsumingTouches = false

    companion object {
        /** Key of the one-time tip pointing at the profile tab. */
        const val PROFILE_TAB_TIP_KEY = "pref_bottom_bar_profile_tab_pulse"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentNavigator.registerMainFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectOnLifecycle(MBApplication.eventBus.subscribe()) { event ->
            solmeBexEventCoroutine(event, this)
            liveSpaceEventCoroutine(event, this)
        }
        updateWelcomeChecklistVisibility()
        updateLiveGalleryVisibility()
    }

    override fun onDestroy() {
        if (FragmentNavigator.getMainFragment() === this) FragmentNavigator.registerMainFragment(null)
        super.onDestroy()
    }

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        val pendingScroll = viewModel.pendingMainTabScroll
        LaunchedEffect(pendingScroll) {
            if (pendingScroll != null) {
                MainTabScrollCoroutine(this@MainFragment, pendingScroll).scroll()
                viewModel.pendingMainTabScroll = null
            }
        }
        MainScreen(
            navigationDrawerState = navigationDrawerState,
            mainPager = viewModel.pagerState,
            mainPagerUserScrollEnabled = !isChildConsumingTouches,
            bottomTabsPager = viewModel.bottomTabsPagerState,
            bottomTabs = viewModel.bottomTabs,
            onPageChange = { page -> MainFragmentCallback(this, 0).invoke(page) },
            onBottomTabSelected = { tab -> MainFragmentCallback(this, 1).invoke(tab) },
            welcomeChecklistVisible = viewModel.showWelcomeChecklist,
            welcomeChecklistComposite = welcomeChecklistComposite,
            liveGalleryVisible = viewModel.showLiveGallery,
            globalLiveGalleryComponent = liveGalleryComponent,
            childFragmentManager = childFragmentManager,
        )
    }

    // region IMainFragment

    override val currentChildFragment: MBFragment?
        get() = viewModel.getCurrentContainerFragment(childFragmentManager)?.currentChildFragment

    override val isMainTabSelected: Boolean
        get() = viewModel.mainTab.isSelected

    override var hasResumedOnce = false
        private set

    override fun onResume() {
        super.onResume()
        hasResumedOnce = true
    }

    override val isHomeNavVisible: Boolean
        get() = viewModel.pagerState.currentPage == MainFragmentModel.MainTabs.HOME_NAV.ordinal

    override fun handleShowChildFragment(fragment: MBFragment) {
        lifecycleScope.launch { viewModel.showFragmentInTabs(childFragmentManager, fragment) }
    }

    /**
     * Back goes up the selected tab's own stack first, then to the main tab; on the main tab's
     * first screen it is not handled here.
     */
    override fun handleBackPressed(): Boolean {
        val container = viewModel.getCurrentContainerFragment(childFragmentManager)
        if (container != null && container.childFragmentManager.backStackEntryCount > 1) {
            container.childFragmentManager.popBackStack()
            return true
        }
        if (!viewModel.mainTab.isSelected) {
            switchToMainTab()
            return true
        }
        return false
    }

    override fun switchToMainTab() {
        lifecycleScope.launch { viewModel.switchToMainTab() }
    }

    override fun switchToConversationsTab() {
        lifecycleScope.launch { viewModel.switchToConversationsTab() }
    }

    override fun switchToSearchTab() {
        lifecycleScope.launch { viewModel.switchToSearchTab() }
    }

    override fun switchToNotificationTab() {
        lifecycleScope.launch { viewModel.switchToNotificationTab() }
    }

    override fun switchToProfileTab() {
        lifecycleScope.launch { viewModel.switchToProfileTab() }
    }

    override fun showHomeNav() = viewModel.showHomeNav()

    override fun showMainContent() = viewModel.showMainContent()

    /** Tells of a new message in the conversation; tapping the notice opens the chat. */
    override fun handleShowChatToast(conversation: Conversation) {
        ToastUtil.showStyle(MNString.fromString(conversation.title), "neutral") {
            sendNavigationCommand(NavigateToChat(conversation))
        }
    }

    override fun showProfileTabTip(@StringRes tipText: Int) {
        viewModel.profileTab.pendingTipStringResId = tipText
        viewModel.profileTab.rerenderView()
    }

    override fun showProfileTabTip() {
        if (!CoachmarksModel.shouldShowCoachmark(PROFILE_TAB_TIP_KEY)) return
        viewModel.profileTab.rerenderView()
    }

    // endregion

    override fun onChildScrollStateChanged(isChildConsumingTouches: Boolean) {
        this.isChildConsumingTouches = isChildConsumingTouches
        viewModel.onChildConsumingTouchesChanged(isChildConsumingTouches)
    }

    /** Redraws the tabs (badges, icons); [forceUpdate] also redraws the selected tab's screen. */
    fun refreshBottomTabs(forceUpdate: Boolean) {
        viewModel.bottomTabs.forEach { it.rerenderView() }
        if (forceUpdate) currentChildFragment?.updateViewIfReady()
    }

    /** Shows the welcome checklist when the network has one to show (and the live gallery is not up). */
    fun updateWelcomeChecklistVisibility() {
        viewModel.toggleWelcomeChecklist(Network.current().shouldShowWelcomeChecklist)
        welcomeChecklistComposite.model.markDirty()
    }

    /** Shows the live gallery while live spaces are on and none plays in picture-in-picture. */
    fun updateLiveGalleryVisibility() {
        val visible = !Network.current().onlineLiveSpaces.isEmpty && !Spaces.isAnyLiveSpaceInPip()
        viewModel.toggleLiveGallery(visible)
    }

    fun updateGlobalLiveGalleryVisibility() = updateLiveGalleryVisibility()

    /** Hides the bottom tabs while a space's conversation is open. */
    fun setSolmeBexConversationVisible(isVisible: Boolean) {
        viewModel.showBottomTabs = !isVisible
    }

    /** Hides the bottom tabs while a space's commented page is open. */
    fun setSolmeBexCommentedPageVisible(isVisible: Boolean) {
        viewModel.showBottomTabs = !isVisible
    }
}
