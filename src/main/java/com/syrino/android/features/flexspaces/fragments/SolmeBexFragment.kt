/*
 * Shows one space's screen: a collapsing header with background image, title bar and space header,
 * a join button, a tab row with one tab per space feature, a pager of feature pages, and a
 * floating action button whose action depends on the selected tab. createForSpace packs the launch
 * arguments into a Bundle, and onViewCreated reads them, attaches every component to the new view
 * binding, picks the first tab and subscribes to the event bus, the indicator flow and the
 * network's online live spaces. Selecting a tab updates selectedFeature and the action button, and
 * onResume stores that feature as the sticky navigation destination. onDestroyView removes the
 * live-space handlers and callback that onViewCreated registered, so each view lifetime registers
 * them once.
 */
package com.syrino.android.features.flexspaces.fragments

import solmebex.SolmeBexAdapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.Observable

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.fill.WhiteGrey3FillButtonStyle
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.component.viewpager.TabLayoutComponent
import com.syrino.android.app.component.viewpager.TabLayoutModel
import com.syrino.android.app.component.viewpager.ViewPagerComponent
import com.syrino.android.app.component.viewpager.ViewPagerModel
import com.syrino.android.app.component.viewpager.ViewPagerTabLayoutDriver
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Chat
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.spaces.features.api.Discovery
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.spaces.features.api.EventPage
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.spaces.features.api.Hashtab
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.app.models.spaces.features.api.SpacePage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.models.User
import com.syrino.android.databinding.FeatureTabLayoutBinding
import com.syrino.android.databinding.FragmentSolmeBexBinding
import com.syrino.android.extensions.autoCleared
import com.syrino.android.extensions.eventBus
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.safePost
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderComponent
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.AnimationHelper

import java.io.Serializable

@FeedNavigation
@ShowDrawerButton
class SolmeBexFragment : MBFragment(), SpaceContext
{
    companion object
    {
        // Optional arguments are written only when non-null, so a reader finds no key for one left
        // out, while space_id and input_focused are always written. Example: createForSpace(5L)
        // yields a Bundle holding just space_id = 5 and input_focused = false.
        fun createForSpace(
            spaceId: Long,
            selectedFeature: OwnableSpaceFeature? = null,
            eventListType: String? = null,
            memberListType: SpaceMembersFragment.MemberListType? = null,
            spacePageCommentId: Long? = null,
            eventPageCommentId: Long? = null,
            inputFocused: Boolean = false,
        ): SolmeBexFragment
        {
            return SolmeBexFragment().apply {
                // A fresh fragment has no arguments, so a new Bundle is made. The apply block runs
                // before the fragment is returned, so the arguments are in place before any
                // lifecycle callback.
                val bundle = arguments ?: Bundle()
                // LinkedHashMap keeps insertion order for the copy loop below. Every value must be
                // Serializable because each one goes through putSerializable; the Long, String and
                // Boolean values are boxed.
                val argumentMap = LinkedHashMap<String, Serializable>()
                argumentMap["space_id"] = spaceId
                if (selectedFeature != null) {
                    argumentMap["feature"] = selectedFeature
                }
                if (spacePageCommentId != null) {
                    argumentMap["space_page_comment_id"] = spacePageCommentId
                }
                if (eventPageCommentId != null) {
                    argumentMap["event_page_comment_id"] = eventPageCommentId
                }
                if (eventListType != null) {
                    argumentMap["event_list_type"] = eventListType
                }
                if (memberListType != null) {
                    argumentMap["member_list_type"] = memberListType
                }
                argumentMap["input_focused"] = inputFocused
                for ((key, value) in argumentMap) {
                    bundle.putSerializable(key, value)
                }
                // Assigning is needed when the Bundle was created above; it is not yet attached to
                // the fragment.
                arguments = bundle
            }
        }

        const val firstViewId = 2131363323L
        const val secondViewId = 2131362377L
        const val thirdViewId = 2131362115L
    }

    // Calls SolmeBex.get(spaceId) on every read and holds nothing in the fragment, so each use
    // asks for the space again.
    override val primarySpaceContext: SolmeBex
        get() {
        return SolmeBex.get(spaceId)
    }

    // Holds a feature together with an action that takes an MBFragment, as stored by
    // setPendingAction; a later call replaces the earlier pair.
    var pendingAction: Pair<OwnableSpaceFeature, (MBFragment) -> Unit>? = null
    // Assigned in onViewCreated; reading it before then throws
    // UninitializedPropertyAccessException.
    lateinit var adapter: SolmeBexAdapter

    // Set in onCreateView before the root is returned; onViewCreated and the later setup methods
    // read it while the view exists.
    var binding: FragmentSolmeBexBinding by autoCleared()

    // Lazy, so the argument is read once, on first access, from the Bundle built by
    // createForSpace.
    val spaceId by lazy { getArgumentSafe("space_id", 0L) }
    internal val spacePageCommentId by lazy { getArgumentSafe("space_page_comment_id", 0L) }
    internal val eventPageCommentId by lazy { getArgumentSafe("event_page_comment_id", 0L) }
    internal val inputFocused by lazy { getArgumentSafe("input_focused", false) }
    // Holds Feature.EMPTY until a tab is selected or onViewCreated matches the launch feature to
    // one of the space's features.
    var selectedFeature: Feature<*> = Feature.EMPTY

    // The components are created with the fragment, not with its view, so they outlive a destroyed
    // view; onViewCreated attaches them to each new binding.
    val tabLayoutComponent = TabLayoutComponent(TabLayoutModel())
    private val viewPagerComponent = ViewPagerComponent(ViewPagerModel())
    // Links the tab row to the pager; populate rebuilds the tabs through the configuration
    // strategy set in onViewCreated.
    private val viewPagerTabLayoutDriver = ViewPagerTabLayoutDriver(tabLayoutComponent, viewPagerComponent)
    private val floatingActionButtonComponent = FloatingActionButtonComponent(FloatingActionButtonModel())
    private val titleComponent = TitleComponent(TitleModel())
    private val joinButtonComponent = ButtonComponent(ButtonModel())
    val spaceHeaderComponent = SpaceHeaderComponent(SpaceHeaderModel())

    // When a live space is added to the network's list, re-fetches the live space for this space's
    // id and marks the header dirty so it redraws with it.
    private val onItemAddedHandler: (Any?) -> Unit = {
        spaceHeaderComponent.model.apply {
            onlineLiveSpace = Network.current().onlineLiveSpaces.getFromParent(primarySpaceContext.id)
            markDirty()
        }
    }

    // Same body as the added handler, so a removal refreshes the header's live space in the same
    // way.
    private val onItemRemovedHandler: (Any?) -> Unit = {
        spaceHeaderComponent.model.apply {
            onlineLiveSpace = Network.current().onlineLiveSpaces.getFromParent(primarySpaceContext.id)
            markDirty()
        }
    }

    // The live space that spaceObserver is registered on, kept so that onDestroyView unregisters
    // the callback from that same object.
    private var observedLiveSpace: Observable? = null

    // Property changes may arrive off the main thread, so the header refresh is sent to the UI
    // thread before markDirty runs.
    private val spaceObserver =
        object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                AppUtil.runOnUiThread {
                    spaceHeaderComponent.model.markDirty()
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentSolmeBexBinding.inflate(inflater, container, false).also {
        // Stored before root is returned, so onViewCreated can already use binding.
        binding = it
    }.root

    override fun onDestroyView() {
        // Undoes the three registrations made at the end of onViewCreated. Nulling
        // observedLiveSpace means a second call finds nothing to remove.
        Network.current().onlineLiveSpaces.run {
            observedLiveSpace?.removeOnPropertyChangedCallback(spaceObserver)
            observedLiveSpace = null
            removeOnItemAddedHandler(onItemAddedHandler)
            removeOnItemRemovedHandler(onItemRemovedHandler)
        }
        super.onDestroyView()
    }

    override fun onResume()
    {
        super.onResume()
        // The call is skipped when there is no drawer view model.
        navigationDrawerViewModel?.onSolmeBexResumed(primarySpaceContext.id)
        // Saved only once a tab is selected (an empty selection has no feature).
        selectedFeature.toOwnableSpaceFeature()?.let { feature -> SharedPrefUtil.putString(
            SharedPrefsConfig.getStickyNavigationDestinationKey(),
            JsonConverter.serializeStickyNavigationDestination(
                StickyNavigationDestination.createForSolmeBex(
                    primarySpaceContext,
                    feature
                )
            )
        ) }
        // With auto-join on, the coachmark is dismissed the first time the flag is seen unset; the
        // empty callbacks ignore whether the commit succeeds.
        if (primarySpaceContext.isFeatureFlagEnabled(FeatureFlag.AUTOJOIN_SPACE)) {
            User.current().let {
                if (!it.isAutoJoinCoachmarkDismissed.value) {
                    it.dismissCoachmarkForAutoJoinEnabledSolmeBex()
                    it.commitChanges(this, {}, {})
                }
            }
        }

        // Brings back the title background if it was faded out while the page was scrolled.
        if (titleComponent.isTitleFadedOut()) {
            AnimationHelper.restoreFadeOut(binding.titleComponentBackground)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // The image is loaded only when the space has one; otherwise the view is toggled hidden
        // and no URL is requested.
        binding.backgroundImageView.toggleVisibilityWithAction(primarySpaceContext.hasBackgroundImage, { binding.backgroundImageView.loadUrl(primarySpaceContext.backgroundImageUrl) })

        binding.appBarLayout.apply {
            setBackgroundColor(ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder))
            // Moves the background at half the scroll rate: an offset of -200 px places the image
            // at -100 px.
            addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                binding.backgroundImageView.translationY = verticalOffset / 2f
            })
        }
        // A new adapter is made for each view, since the pager is reattached to a new binding.
        adapter = SolmeBexAdapter(this)

        titleComponent.attachRootView(binding.titleComponent.root)
        setupTitle()

        spaceHeaderComponent.attachRootView(binding.spaceHeaderComponent.root)
        spaceHeaderComponent.withHorizontalMarginsRes(2131166217)
        spaceHeaderComponent.withVerticalMarginRes(2131167033)
        spaceHeaderComponent.model.apply {
            this.ownableSpace = primarySpaceContext
            this.onlineLiveSpace = Network.current().onlineLiveSpaces.getFromParent(primarySpaceContext.id)
            this.overrideTextColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
            this.leftAvatarVisible = false
            markDirty()
        }
        (binding.spaceHeaderComponent.root.layoutParams as? AppBarLayout.LayoutParams)?.apply {
            // The header scrolls away with the content and comes back as soon as the user scrolls
            // back up, not only at the top of the list.
            scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        }

        joinButtonComponent.attachRootView(binding.spaceJoinButton.root)
        joinButtonComponent.withHorizontalMarginsRes(2131166217)
        joinButtonComponent.withVerticalMarginRes(2131167033)
        joinButtonComponent.model.apply {
            // Hosts get a different button label from everyone else.
            val resString = if (User.current().isHost) 2131887398 else 2131887397
            this.buttonText = MNString.fromStringRes(resString)
            this.componentStyle = WhiteGrey3FillButtonStyle()
            // Visible only when the PRIVACY_BREAKDOWN flag is off, the space is public and the
            // user is not a member; a member of a public space never sees it.
            toggleVisible(!Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN) && primarySpaceContext.isPublic && !primarySpaceContext.isMember)
            // Joined as the fragment joins (app/dispatch2/SwitchConsumer 28): busy, then the button goes and the action button is rebuilt
            this.onClickHandler = {
                primarySpaceContext.followIfAllowed(app.dispatch2.SwitchConsumer(this, this@SolmeBexFragment, 28))
            }
            markDirty()
        }

        // Each tab gets a custom view built by populateFeatureTab. A position past the end of the
        // feature list gets Feature.EMPTY, which renders a label with no badge.
        viewPagerTabLayoutDriver.setTabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
            val tabBinding = FeatureTabLayoutBinding.inflate(layoutInflater)
            val feature = primarySpaceContext.features.getOrElse(position) { Feature.EMPTY }
            populateFeatureTab(tabBinding, feature == selectedFeature, feature)
            tab.customView = tabBinding.root
        }

        tabLayoutComponent.attachRootView(binding.tabLayoutComponent.root)
        // With zero or one feature there is nothing to switch between, so the tab row is hidden.
        tabLayoutComponent.model.toggleGone(primarySpaceContext.features.size <= 1)
        val tabLayoutModel = tabLayoutComponent.model
        tabLayoutModel.apply {
            selectTabIndicatorColor = primarySpaceContext.overrideTheme.buttonColor
            onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // A position with no matching feature is ignored; otherwise the feature
                    // becomes the selection and the action button is rebuilt for it.
                    val feature = primarySpaceContext.features.getOrNull(tab.position) ?: return
                    selectedFeature = feature
                    setupFloatingActionButton(feature)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}

                override fun onTabReselected(tab: TabLayout.Tab) {}
            }
        }

        // With no feature selected yet, fall back to the one passed in the arguments
        var selectedFeature: Any? = this.selectedFeature
        // The local variable shadows the property. It takes the launch feature only while nothing
        // is selected, so an earlier selection survives a rebuilt view.
        if (selectedFeature is Feature.EMPTY) {
            val argumentFeature = arguments?.getSerializable("feature") as? OwnableSpaceFeature
            selectedFeature = argumentFeature
            // Warns only when the launch arguments name a valid feature that this space has turned
            // off.
            if (OwnableSpaceFeature.isValidFeature(argumentFeature) &&
                !primarySpaceContext.isFeatureEnabled(argumentFeature)
            ) {
                ToastUtil.showWarning(
                    MNString.fromStringRes(2131886803, primarySpaceContext.getFeatureName(argumentFeature))
                )
            }
        }

        // Matches by identity against each feature's ownable type and takes the first hit. With no
        // hit, neither the property nor the selected tab changes here.
        primarySpaceContext.features.withIndex()
            .firstOrNull { it.value.toOwnableSpaceFeature() === selectedFeature }
            ?.let {
                this.selectedFeature = it.value
                tabLayoutModel.setSelectedTab(it.index)
            }

        // Applies the indicator color, listener and any selected tab set above in one redraw.
        tabLayoutModel.markDirty()

        val viewPagerModel = viewPagerComponent.model
        viewPagerModel.adapter = adapter
        viewPagerComponent.attachRootView(binding.viewPagerComponent.root)
        viewPagerModel.apply {
            // With swiping and smooth scrolling off, the page changes only through the tab row and
            // jumps straight to the new page.
            this.canSwipePages = false
            this.smoothScroll = false
            markDirty()
        }

        // Posted so it runs after the setup below, including the gone() on the action button; it
        // then uses the selection as it stands at that time.
        post {
            setupFloatingActionButton(this.selectedFeature)
        }

        floatingActionButtonComponent.attachRootView(binding.floatingActionButton.root)
        // Starts hidden; setupFloatingActionButton shows it only for a feature that has an action.
        floatingActionButtonComponent.model.apply {
            this.setThemeContext(primarySpaceContext.overrideTheme)
            this.colorTheme = FloatingActionButtonModel.ColorTheme.THEME
            gone()
            markDirty()
        }

        // Every item from the event bus reruns the space-dependent setup while the lifecycle is
        // active.
        collectOnLifecycle(eventBus.subscribe()) {
            repopulateSpaceDependentComponents()
        }

        // Each new indicator value for this space repopulates the tabs, rerunning the tab strategy
        // so the badges redraw.
        collectLatestOnLifecycle(IndicatorsRepository.getIndicatorsFlow(spaceId)) {
            viewPagerTabLayoutDriver.populate()
        }

        Network.current().onlineLiveSpaces.run {
            addOnItemAddedHandler(onItemAddedHandler)
            addOnItemRemovedHandler(onItemRemovedHandler)
            // The live space found here is remembered so onDestroyView can remove spaceObserver
            // from it.
            observedLiveSpace = getFromParent(primarySpaceContext.id).also { it.addOnPropertyChangedCallback(spaceObserver) }
        }
    }

    fun setPendingAction(feature: OwnableSpaceFeature, action: (MBFragment) -> Unit) {
        // Only one pending action is kept; this replaces any earlier one.
        pendingAction = Pair(feature, action)
    }

    fun switchToFeature(featureType: OwnableSpaceFeature?) {
        // Posted on the root view so the selection happens after pending layout work. A null or
        // absent feature type matches no tab, and nothing changes.
        binding.root.safePost({
            val index = primarySpaceContext.features.indexOfFirst { it.toOwnableSpaceFeature() === featureType }
            if (index >= 0) {
                tabLayoutComponent.model.setSelectedTab(index, true)
            }
        })
    }

    /** Its space was deleted: back to the network's root screen (SolmeBexFragmentEventCollector). */
    fun dismissToRoot() = com.syrino.android.utils.sendNavigationCommand(com.syrino.android.app.navigation.commands.PopToGlobalFeed(usePopToRoot = true))

    /** The member left its space: back to the network's root screen (the app has no text for a notice). */
    fun showNoticeAndPopRoot() = dismissToRoot()

    // Reruns the space-dependent parts of onViewCreated: title, join button visibility, header,
    // tabs, tab indicator color and the action button theme.
    fun repopulateSpaceDependentComponents() {
        setupTitle()
        joinButtonComponent.model.toggleVisible(
            !Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN) &&
                primarySpaceContext.isPublic && !primarySpaceContext.isMember
        )
        spaceHeaderComponent.model.markDirty()
        setupTabLayout()
        tabLayoutComponent.model.apply {
            // The indicator color here uses buttonColor, matching the initial setup in
            // onViewCreated.
            selectTabIndicatorColor = primarySpaceContext.overrideTheme.buttonColor
            markDirty()
        }
        floatingActionButtonComponent.model.apply {
            setThemeContext(primarySpaceContext.overrideTheme)
            markDirty()
        }
    }

    // Starts every tab as a plain label, selected or not, then looks at the space's indicator
    // data. Branches that return keep that plain label, while those that fall through to the end
    // turn it white and ExtraBold. Example: a Chat tab with 5 unread messages shows a count badge
    // and a bold label, while one with 0 returns plain.
    fun populateFeatureTab(
        binding: FeatureTabLayoutBinding,
        isTabSelected: Boolean,
        feature: Feature<*>
    ) {
        binding.labelTextView.apply {
            text = feature.name.get(binding.root.context)
            setTextColor(
                if (isTabSelected) {
                    ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
                } else {
                    ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)
                }
            )
            setFont(FontWeights.Regular)
        }
        // Shadows the property with the id of the space context.
        val spaceId = primarySpaceContext.id
        // With no indicator data for the space, both badge views are hidden and the label stays
        // plain.
        val indicatorDataInfo = IndicatorsRepository.get(spaceId) ?: run {
            binding.tabIndicator.gone()
            binding.tabBadge.gone()
            return
        }

        binding.tabIndicator.innerColorStyle = 8
        when (feature)
        {
            is Event<*> -> {
                // A live event gets the live badge unless the upcoming post is an event page. New
                // events alone only make the label bold, and otherwise the tab stays plain.
                if (indicatorDataInfo.hasLiveEvent &&
                    indicatorDataInfo.upcomingEvent.postType != "event_page")
                {
                    binding.tabBadge.apply {
                        badgeModel = BadgeModel.createLiveBadge(BadgeSize.TINY, showThemeColorOnOnlineIndicator = true)
                        visible()
                    }
                    binding.tabIndicator.gone()
                } else if (indicatorDataInfo.hasNewEvents) {
                    binding.tabBadge.gone()
                    binding.tabIndicator.gone()
                } else {
                    return
                }
            }
            is Chat<*> -> {
                // No unread messages leaves the tab plain; otherwise the unread count is shown in
                // the indicator.
                if (indicatorDataInfo.unreadMessageCount <= 0) {
                    return
                }
                binding.tabBadge.gone()
                binding.tabIndicator.apply {
                    style = 1
                    size = 0
                    setCount(indicatorDataInfo.unreadMessageCount, 99, false)
                    visible()
                }
            }
            is Feed<*> -> {
                // New feed items only make the label bold; no badge is shown.
                if (indicatorDataInfo.hasNewFeedItems) {
                    binding.tabBadge.gone()
                    binding.tabIndicator.gone()
                } else {
                    return
                }
            }
            is Course<*> -> {
                // New coursework likewise only makes the label bold.
                if (indicatorDataInfo.hasNewCoursework) {
                    binding.tabBadge.gone()
                    binding.tabIndicator.gone()
                } else {
                    return
                }
            }
            is EventPage<*> -> {
                // The event page's post card is looked up by the feature's id. Only a card that is
                // an EventCard with a live event gets the live badge.
                val eventCard = (com.syrino.android.features.feed.models.Feed.getPostCard(feature.id.value) as? EventCard)
                val event = eventCard?.event
                if (eventCard == null || event == null || !event.isLive) {
                    binding.tabBadge.gone()
                    binding.tabIndicator.gone()
                    return
                }
                binding.tabBadge.apply {
                    badgeModel = BadgeModel.createLiveBadge(BadgeSize.TINY, showThemeColorOnOnlineIndicator = true)
                    visible()
                }
                binding.tabIndicator.gone()
            }
            is Discovery<*>, is MemberList<*>, is SpacePage<*>, is Hashtab<*>, is EventPage.EMPTY,
            Event.EMPTY, Chat.EMPTY, Feed.EMPTY, Feature.EMPTY, Course.EMPTY,
            Discovery.EMPTY, MemberList.EMPTY, SpacePage.EMPTY, Hashtab.EMPTY -> {
                // These feature types never carry an indicator, so they are always plain.
                binding.tabBadge.gone()
                binding.tabIndicator.gone()
                return
            }
        }
        // Reached only by a live event, new events, unread chat, new feed items, new coursework or
        // a live event page.
        binding.labelTextView.apply {
            setTextColor(ifDarkLight(MNColor.white, MNColor.semantic_placeholder))
            setFont(FontWeights.ExtraBold)
        }
    }

    // Rebuilds the title bar. Tapping the title text opens space settings, tapping the bar expands
    // the app bar, and the right icon opens search.
    private fun setupTitle() {
        val model = titleComponent.model
        model.setPrimaryLeftAsDrawer()
        model.primaryLeftAsIcon?.applyTitleBackground()
        model.setTitle(primarySpaceContext.name) {
            primarySpaceContext.navigateToSpaceSettings()
        }
        model.toggleBottomDivider(false)
        model.setThemeContext(primarySpaceContext)
        model.setCustomStyle(MNColor.black_alpha0, false)
        val rightAction = IconGutterModel()
        // A fixed id for the right-hand search action.
        rightAction.id = "ID:Primary_Right_Action"
        rightAction.iconRes = 2131231570
        rightAction.applyTitleBackground()
        rightAction.onClickHandler = {
            primarySpaceContext.navigateToSearch()
        }
        model.addRightItem(rightAction)
        model.onClickHandler = {
            binding.appBarLayout.setExpanded(true)
        }
        // Hooks the title's indicator updates to this fragment.
        titleComponent.setupIndicatorListener(this)
        model.markDirty()
    }

    // Keeps the current feature selected if it is still in the list, and otherwise falls back to
    // the first tab. Example: if the selected feature was removed, indexOf gives -1 and tab 0 is
    // chosen. With no features, nothing is selected, but the tabs are still repopulated.
    fun setupTabLayout()
    {
        val model = tabLayoutComponent.model
        model.toggleGone(primarySpaceContext.features.size <= 1)
        val selectedTab = primarySpaceContext.features.indexOf(selectedFeature)
        if (primarySpaceContext.features.isNotEmpty()) {
            model.setSelectedTab(if (selectedTab >= 0) selectedTab else 0, true)
        }
        viewPagerTabLayoutDriver.populate()
    }

    // Gives the icon a backdrop only when a background image is shown, and otherwise clears any
    // backdrop set earlier.
    private fun IconGutterModel.applyTitleBackground()
    {
        if (primarySpaceContext.hasBackgroundImage)
        {
            backgroundRes = 2131231703
            backgroundColor = ifDarkLight(MNColor.black_alpha30, MNColor.semantic_placeholder)
        }
        else
        {
            clearBackgroundRes()
            clearBackgroundColor()
        }
    }

    // Picks the action button's icon and click action from the feature type. The Event, Feed and
    // MemberList cases show the button only when the user is allowed to create or invite.
    fun setupFloatingActionButton(feature: Feature<*>) {
        floatingActionButtonComponent.model.run {
            when (feature) {
                is Event<*> -> {
                    if (primarySpaceContext.canCreate("event")) {
                        iconId = 2131230980
                        onClickHandler = {
                            primarySpaceContext.navigateToCreateEvent()
                        }
                        markDirty()
                        show()
                    }
                }
                is Feed<*> -> {
                    // The first allowed type wins, in the order tip, article, poll. Example: with
                    // tip not allowed and article allowed, the button opens the article editor.
                    // With none allowed, the action is null and the button is not shown.
                    val action: (() -> Unit)? = when {
                        primarySpaceContext.canCreate("tip") -> {
                            {
                                primarySpaceContext.navigateToCreateFeedItem("tip")
                            }
                        }
                        primarySpaceContext.canCreate("article") -> {
                            {
                                primarySpaceContext.navigateToCreateFeedItem("article")
                            }
                        }
                        primarySpaceContext.canCreate("poll") -> {
                            {
                                primarySpaceContext.navigateToCreateFeedItem("poll")
                            }
                        }
                        else -> { null }
                    }
                    action?.let {
                        iconId = 2131231634
                        // Runs the creation action chosen above.
                        onClickHandler = { it() }
                        markDirty()
                        show()
                    }
                }
                is MemberList<*> -> {
                    if (primarySpaceContext.canInvite()) {
                        iconId = 2131231404
                        onClickHandler = {
                            primarySpaceContext.navigateToInviteMembers(true)
                        }
                        markDirty()
                        show()
                    }
                }
                is Chat<*>, is Course<*>, is Discovery<*>, is SpacePage.EMPTY, is EventPage.EMPTY,
                is Hashtab.EMPTY, is Feature.EMPTY, is Feed.EMPTY, is Event.EMPTY,
                is MemberList.EMPTY, is Course.EMPTY, is Discovery.EMPTY, is Chat.EMPTY,
                is SpacePage<*>, is Hashtab<*>, is EventPage<*> -> {
                    // Every other feature type hides the button.
                    gone()
                    markDirty()
                }
            }
        }
    }
}
