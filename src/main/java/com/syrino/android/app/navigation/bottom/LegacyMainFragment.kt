package com.syrino.android.app.navigation.bottom

import androidx.annotation.StringRes
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.norneria.LegacyMainFlowEventHandler
import app.norneria.LegacyMainLiveEventHandler
import app.norneria.MainFragmentKeyListener
import com.google.android.material.tabs.TabLayout
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.navigation.commands.SolmeBexNavigationCommand
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.bottomtabs.api.ChatNavigation
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.bottomtabs.api.NotificationNavigation
import com.syrino.android.features.bottomtabs.api.ProfileNavigation
import com.syrino.android.features.bottomtabs.api.SearchNavigation
import com.syrino.android.features.bottomtabs.views.BottomTabView
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveGalleryModel
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistComposite
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.utils.sendNavigationCommand
import kotlinx.coroutines.launch

/**
 * The main screen in its legacy form (used while the home-nav flag is off): a pager of the five
 * tab containers driven by a TabLayout bottom bar ([TabAdapter]), with the welcome checklist and
 * the live gallery above the bar. It registers itself with FragmentNavigator while it exists.
 */
class LegacyMainFragment : MBFragment(), IMainFragment, ChildScrollNotifier, DisableSpaceContext {

    /** The tab a newly created fragment opens on (see [create]). */
    enum class TabTarget { CONVERSATIONS, SEARCH, NOTIFICATION, PROFILE, MAIN_FEED }

    companion object {
        private const val ARGUMENT_TAB_TARGET = "tab_target"

        /** Navigation annotations of the fragments that are shown inside one of the tabs. */
        @JvmField
        val SUPPORTED_NAVIGATION: List<Class<out Annotation>> = listOf(
            FeedNavigation::class.java,
            ChatNavigation::class.java,
            SearchNavigation::class.java,
            NotificationNavigation::class.java,
            ProfileNavigation::class.java,
        )

        /** Set when the main tab's container must be reloaded the next time the fragment resumes. */
        @JvmStatic
        var mainContainerNeedsToLoad = false

        /** Set when the notifications tab's container must be reloaded on the next resume. */
        @JvmStatic
        var notificationsContainerNeedsToLoad = false

        /** Set when the profile tab's container must be reloaded on the next resume. */
        @JvmStatic
        var profileNeedsToLoad = false

        @JvmStatic
        fun create(tabTarget: TabTarget = TabTarget.MAIN_FEED): LegacyMainFragment =
            LegacyMainFragment().apply {
                arguments = Bundle().apply { putString(ARGUMENT_TAB_TARGET, tabTarget.name) }
            }
    }

    val welcomeChecklistComposite = WelcomeChecklistComposite()
    val globalLiveGalleryComponent = GlobalLiveGalleryComponent(GlobalLiveGalleryModel())

    var tabAdapter: TabAdapter? = null
        private set

    lateinit var mainTab: LegacyMainTab
        private set
    lateinit var conversationsTab: LegacyChatTab
        private set
    lateinit var searchTab: LegacySearchTab
        private set
    lateinit var notificationTab: LegacyNotificationsTab
        private set
    lateinit var profileTab: LegacyProfileTab
        private set

    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager2? = null
    /** One pager id for the fragment's life: a view made again gets the pager's saved state, its tab containers. */
    private val viewPagerId = View.generateViewId()
    private var welcomeChecklistContainer: FrameLayout? = null
    private var liveGalleryContainer: FrameLayout? = null

    /** The bottom bar is hidden while a space's conversation is open. */
    var solmeBexConversationVisible: Boolean = false
        set(value) {
            field = value
            updateBottomBarVisibility()
        }

    /** The bottom bar is hidden while a space's commented page is open. */
    var solmeBexCommentedPageVisible: Boolean = false
        set(value) {
            field = value
            updateBottomBarVisibility()
        }

    private val flowEventHandler = LegacyMainFlowEventHandler(this)
    private val liveEventHandler = LegacyMainLiveEventHandler(this)

    private val tabTarget: TabTarget
        get() = arguments?.getString(ARGUMENT_TAB_TARGET)
            ?.let { name -> TabTarget.values().firstOrNull { it.name == name } }
            ?: TabTarget.MAIN_FEED

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentNavigator.registerMainFragment(this)
        // The main container's command collector ends with the view: while a screen has replaced this shell, a
        // command for the main tab waits for the view (see waitForView).
        lifecycleScope.launch {
            MBApplication.navigationBus.subscribe().collect { command ->
                if (command is SolmeBexNavigationCommand && command.shouldBeHandledByMainTab()) waitForView { sendNavigationCommand(command) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            isFocusableInTouchMode = true
        }
        val pager = ViewPager2(context).apply { id = viewPagerId }
        root.addView(pager, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))

        val checklist = FrameLayout(context).apply { visibility = View.GONE }
        checklist.addView(welcomeChecklistComposite.createView(inflater, checklist))
        root.addView(checklist, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

        val gallery = FrameLayout(context).apply { visibility = View.GONE }
        gallery.addView(globalLiveGalleryComponent.createView(inflater, gallery))
        root.addView(gallery, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

        val tabs = TabLayout(context).apply {
            tabMode = TabLayout.MODE_FIXED
            tabGravity = TabLayout.GRAVITY_FILL
            setSelectedTabIndicatorHeight(0)
        }
        root.addView(tabs, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

        viewPager = pager
        tabLayout = tabs
        welcomeChecklistContainer = checklist
        liveGalleryContainer = gallery
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = viewPager ?: return
        val tabs = tabLayout ?: return

        val adapter = TabAdapter(this, pager, tabs)
        // The mediator has made one TabLayout tab per page; each legacy tab takes over its tab.
        fun tabView() = BottomTabView(view.context)
        mainTab = LegacyMainTab(tabs.getTabAt(0)!!, tabView())
        conversationsTab = LegacyChatTab(tabs.getTabAt(1)!!, tabView())
        searchTab = LegacySearchTab(tabs.getTabAt(2)!!, tabView())
        notificationTab = LegacyNotificationsTab(tabs.getTabAt(3)!!, tabView())
        profileTab = LegacyProfileTab(tabs.getTabAt(4)!!, tabView())
        adapter.mainTab = mainTab
        adapter.conversationsTab = conversationsTab
        adapter.searchTab = searchTab
        adapter.notificationTab = notificationTab
        adapter.profileTab = profileTab
        tabAdapter = adapter
        // Keeps each tab's selected flag (icon, badge, back handling) in step with the bar; a tab
        // that refuses selection is switched back by the adapter, so it is not marked.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val selected = tab.tag as? LegacyBottomNavigationTab ?: return
                if (!selected.shouldTabBeSelected) return
                adapter.tabs.forEach { it.isSelected = it === selected }
                refreshTabs(false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit

            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })

        view.setOnKeyListener(MainFragmentKeyListener(this, 0))
        view.requestFocus()

        collectOnLifecycle(MBApplication.eventBus.subscribe()) { event ->
            flowEventHandler.handle(event)
            liveEventHandler.handle(event)
        }

        refreshTabs(false)
        updateWelcomeChecklistVisibility()
        updateGlobalLiveGalleryVisibility()
        if (Network.current().welcomeChecklist.isEmpty()) Network.current().welcomeChecklist.triggerFetch(this)

        if (!hasResumedOnce) when (tabTarget) {
            TabTarget.MAIN_FEED -> Unit
            TabTarget.CONVERSATIONS -> switchToConversationsTab()
            TabTarget.SEARCH -> switchToSearchTab()
            TabTarget.NOTIFICATION -> switchToNotificationTab()
            TabTarget.PROFILE -> switchToProfileTab()
        }
    }

    /** Without tabs the main content is all there is. */
    override val isMainTabSelected: Boolean
        get() = !hasTabs || mainTab.isSelected

    override var hasResumedOnce = false
        private set

    override fun onResume() {
        super.onResume()
        hasResumedOnce = true
        if (tabAdapter == null) return
        // What came while a screen had replaced the shell, now that its view is made again.
        FragmentNavigator.resumeCachedMainFragmentUIActions()
        // FragmentNavigator sets these when it pops back here for a given tab.
        if (mainContainerNeedsToLoad) {
            mainContainerNeedsToLoad = false
            switchToMainTab()
            tabAdapter?.findContainerFragment(mainTab)?.currentChildFragment?.updateViewIfReady()
        }
        if (notificationsContainerNeedsToLoad) {
            notificationsContainerNeedsToLoad = false
            switchToNotificationTab()
            tabAdapter?.findContainerFragment(notificationTab)?.currentChildFragment?.updateViewIfReady()
        }
        if (profileNeedsToLoad) {
            profileNeedsToLoad = false
            switchToProfileTab()
            tabAdapter?.findContainerFragment(profileTab)?.currentChildFragment?.updateViewIfReady()
        }
        refreshTabs(false)
    }

    override fun onDestroyView() {
        tabAdapter = null
        viewPager = null
        tabLayout = null
        welcomeChecklistContainer = null
        liveGalleryContainer = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        if (FragmentNavigator.getMainFragment() === this) FragmentNavigator.registerMainFragment(null)
        super.onDestroy()
    }

    private val hasTabs: Boolean get() = tabAdapter != null

    // region IMainFragment

    override val currentChildFragment: MBFragment?
        get() = tabAdapter?.getCurrentContainerFragment()?.currentChildFragment

    /** The legacy layout has no home navigation page. */
    override val isHomeNavVisible: Boolean
        get() = false

    override fun handleShowChildFragment(fragment: MBFragment) {
        if (!waitForView { FragmentNavigator.showFragment(fragment) }) tabAdapter?.showFragmentInTabs(fragment)
    }

    /**
     * While a screen has replaced this shell (its view, shown before, is gone; FragmentNavigator still counts it as
     * showing), [action] waits in FragmentNavigator's main fragment queue, replayed on resume, and the shell comes
     * back to the front, as switchMainTab pops to it.
     */
    private fun waitForView(action: MNAction): Boolean {
        if (tabAdapter != null || !hasResumedOnce) return false
        FragmentNavigator.cachedMainFragmentUiActions.add(action)
        parentFragmentManager.popBackStack(FragmentNavigator.getFragmentTag(this), 0)
        return true
    }

    /**
     * Back goes up the selected tab's own stack first, then to the main tab; on the main tab's
     * first screen it is not handled here.
     */
    override fun handleBackPressed(): Boolean {
        val adapter = tabAdapter ?: return false
        val container = adapter.getCurrentContainerFragment()
        if (container != null && container.childFragmentManager.backStackEntryCount > 1) {
            container.childFragmentManager.popBackStack()
            return true
        }
        if (!mainTab.isSelected) {
            mainTab.select()
            return true
        }
        return false
    }

    override fun switchToMainTab() {
        if (hasTabs) mainTab.select()
    }

    override fun switchToConversationsTab() {
        if (hasTabs) conversationsTab.select()
    }

    override fun switchToSearchTab() {
        if (hasTabs) searchTab.select()
    }

    override fun switchToNotificationTab() {
        if (hasTabs) notificationTab.select()
    }

    override fun switchToProfileTab() {
        if (hasTabs) profileTab.select()
    }

    /** The legacy layout shows the main content only; showing the home navigation means the main tab. */
    override fun showHomeNav() = switchToMainTab()

    override fun showMainContent() = switchToMainTab()

    /** Tells of a new message in the conversation; tapping the notice opens the chat. */
    override fun handleShowChatToast(conversation: Conversation) {
        ToastUtil.showStyle(MNString.fromString(conversation.title), "neutral") {
            sendNavigationCommand(NavigateToChat(conversation))
        }
    }

    /** The legacy bar has no tip bubble: the tip shows as a toast. */
    override fun showProfileTabTip(@StringRes tipText: Int) {
        ToastUtil.showStyle(MNString.fromStringRes(tipText), "neutral")
    }

    override fun showProfileTabTip() {
        if (!hasTabs || !CoachmarksModel.shouldShowCoachmark(MainFragment.PROFILE_TAB_TIP_KEY)) return
        profileTab.rerenderView()
    }

    // endregion

    override fun onChildScrollStateChanged(isChildConsumingTouches: Boolean) {
        // The pager never takes swipes (tab selection only), so nothing to hand over.
    }

    /** Redraws the tabs (badges, icons); [forceUpdate] also redraws the selected tab's screen. */
    fun refreshTabs(forceUpdate: Boolean) {
        val adapter = tabAdapter ?: return
        adapter.tabs.forEach { it.rerenderView() }
        if (forceUpdate) currentChildFragment?.updateViewIfReady()
    }

    /** Shows the welcome checklist when the network has one to show. */
    fun updateWelcomeChecklistVisibility() {
        val visible = Network.current().shouldShowWelcomeChecklist && liveGalleryContainer?.visibility != View.VISIBLE
        welcomeChecklistContainer?.visibility = if (visible) View.VISIBLE else View.GONE
        welcomeChecklistComposite.model.markDirty()
    }

    /** Shows the live gallery while live spaces are on and none plays in picture-in-picture. */
    fun updateGlobalLiveGalleryVisibility() {
        val visible = !Network.current().onlineLiveSpaces.isEmpty && !Spaces.isAnyLiveSpaceInPip()
        liveGalleryContainer?.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) welcomeChecklistContainer?.visibility = View.GONE else updateWelcomeChecklistVisibility()
    }

    private fun updateBottomBarVisibility() {
        tabLayout?.visibility = if (solmeBexConversationVisible || solmeBexCommentedPageVisible) View.GONE else View.VISIBLE
    }
}
