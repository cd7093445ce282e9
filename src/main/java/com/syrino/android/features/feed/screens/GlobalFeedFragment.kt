/*
 * Shows the feed of the current network: the query, header, title and empty state all read
 * Network.current(), and the base feed fragment drives loading. After the view is created, bus
 * events go through onNewEvent, which updates, adds or removes single cells in the FeedModel,
 * retitles the header or refreshes the whole feed. onRefreshTitleComponent builds the title bar
 * and ends with updateTitleActions, which space updates also call on their own to rebuild the
 * live-stream icon. Each resume records this feed as the sticky navigation destination and sets up
 * the floating action button again.
 */
package com.syrino.android.features.feed.screens

import android.os.Bundle
import app.compose.theme.createTextModel
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.events.Event
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.getEventBus
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.content.posts.events.PostUpdatedEvent
import com.syrino.android.features.flexspaces.api.SpaceUpdatedEvent
import com.syrino.android.features.network.events.NetworkUpdatedEvent
import com.syrino.android.features.user.api.UserUpdatedEvent as CurrentUserUpdatedEvent
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.drawer.pages.OwnableSpaceLocation
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.feed.shared.FeedModel
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.globalcreation.GlobalCreationManager
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.app.managers.AppManager
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

@SingleInstanceNavigation
@FeedNavigation
@ShowDrawerButton
class GlobalFeedFragment : BaseSpaceFeedFragment() {

    /** The navigation drawer's view model (activity-scoped, shared with NavigationDrawerFragment). */
    private val drawerViewModel by activityViewModels<NavigationDrawerViewModel> {
        // Activity-scoped, so this fragment and any other fragment of the same activity share one
        // instance, and the factory runs only when none exists yet. User and network are passed as
        // lambdas, so the view model reads the current ones when it needs them, not when it is
        // built.
        viewModelFactory { initializer { NavigationDrawerViewModel({ User.current() }, { Network.current() },
            com.syrino.android.app.models.spaces.api.SolmeBex, com.syrino.android.features.indicators.api.IndicatorsRepository, com.syrino.android.contexts.MBApplication.navigationBus) } }
    }

    /**
     * Not cached: each read calls Network.current(), so the header, title theme and invite check
     * always use the network that is current at that moment.
     */
    override val primarySpaceContext: OwnableSpace get() {
        return Network.current()
    }

    /**
     * Shown when the query returns no posts: centred "no posts found" text, with its colour picked
     * by ifDarkLight from the dark or light theme.
     */
    override fun onCreateEmptyFeedComponent(): BaseComponent<*, *> {
        val textModel = createTextModel(
            R.style.Title2_M
        ).apply {
            color = ifDarkLight(
                MNColor.grey_8,
                MNColor.textPrimaryColor
            )
            horizontalAnchor = HorizontalAlignment.CENTER
            text = MNString.fromStringRes(R.string.no_posts_found)
        }
        return TextComponent(textModel)
    }

    override val statusBarColor: MNColor get() {
        return ifDarkLight(
            MNColor.grey_2,
            MNColor.semantic_placeholder
        )
    }

    /**
     * The query is bound to the network that is current when the query is created; a later network
     * switch does not change an existing query.
     */
    override fun onCreateFeedQuery(): FeedQuery {
        return SpaceFeedQuery.create(Network.current())
    }

    override fun getHostContext(): Int {
        return 0
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        // The header is added after the base setup, so it goes into the components the base class
        // has just set up.
        addHeader(primarySpaceContext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribing after super.onViewCreated means the view-based components used in onNewEvent
        // already exist; handling is tied to the CREATED state, not STARTED.
        getEventBus().subscribe()
            .collectOnLifecycle(Lifecycle.State.CREATED, this::onNewEvent)
    }

    private suspend fun onNewEvent(event: Event) {
        // Hard cast: a feed component whose model is not a FeedModel would throw here for every
        // event.
        val feedModel = (feedComponent.model as FeedModel)

        // These are separate ifs, not else-ifs: each event is tested against every type, so an
        // event matching more than one type runs every matching branch in order.
        if (event is CurrentUserUpdatedEvent) {
            feedModel.cellDataUpdated(MNUserDataUpdated(User.current()))
        }

        if (event is DownlineSpacesUpdatedEvent) {
            feedModel.cellDataUpdated(event.getSurroundingLocalNetworkUpdatedData())
        }

        if (event is SpaceUpdatedEvent) {
            feedModel.cellDataUpdated(event.spaceSummaryUpdated)
            // The title actions depend on the current network's canCurrentUserGoLive, so they are
            // rebuilt only when the updated space is that network.
            if (Network.getCurrentId() == event.space.id) {
                updateTitleActions()
            }
        }

        if (event is NetworkUpdatedEvent) {
            feedModel.cellDataUpdated(MNNetworkUpdatedData(event.network))
        }

        if (event is NetworkNavigationPropertiesEvent) {
            with(titleComponent.getModel()) {
                setSecondaryRightIcon(R.drawable.icon_v2_navigation_search_24, MNDebouncer().debouncedConsumer {
                    NetworkSearchNavigation(true).navigate(this@GlobalFeedFragment)
                })
            }
        }

        if (event is SpacesJoinedStateChangeEvent) {
            feedModel.cellDataUpdated(MNNetworkSpaceJoinUpdate())
        }

        if (event is PostCreationEvent) {
            (feedModel as? SpaceFeedModel)?.cellDataAdded(event.addDataFrom(Network.current()))
            scrollToTop(true)
        }

        if (event is NetworkThemeRefreshEvent) {
            with(titleComponent.getModel()) {
                // The title is re-themed from the network's new theme context, then marked dirty
                // so the change is applied.
                setThemeContext(Network.current().theme.context)
                markDirty()
            }
        }

        if (event is PostUpdatedEvent) {
            feedModel.cellDataUpdated(event.addDataFrom(Network.current()))
        }

        if (event is PostDeletedEvent) {
            feedModel.cellDataDeleted(event.addDataFrom(Network.current()))
        }

        if (event is PostFlaggedEvent) {
            feedModel.cellDataShouldBeFlagged(event.addDataFrom(Network.current()))
        }

        if (event is AboutCreatedEvent) {
            feedModel.cellDataAdded(event.addDataFrom(Network.current()))
        }

        if (event is AboutDeletedEvent) {
            feedModel.cellDataDeleted(event.addDataFrom(Network.current()))
        }

        if (event is AboutPinnedEvent) {
            feedModel.cellDataUpdated(event.addDataFrom(Network.current()))
        }

        if (event is SpaceMoveContentEvent.MoveContentResponseEvent) {
            // Moved content affects which posts belong here, so the whole feed reloads instead of
            // patching single cells.
            feedComponent.refresh()
        }
    }

    override fun onResume() {
        super.onResume()
        // The payment coachmark is considered only once the user has accepted the privacy policy.
        if (User.current().hasAcceptedPrivacyPolicy()) {
            PaymentUtils.showPaymentCoachmarkIfNeeded()
        }
        // Safe call: when navigationDrawerViewModel is null, the drawer is not told the FEED
        // feature resumed.
        navigationDrawerViewModel?.onGlobalFeatureResumed(OwnableSpaceFeature.FEED)
        // Stores this network's feed feature as JSON under the sticky-destination key, so each
        // resume overwrites whatever destination was saved before.
        SharedPrefUtil.putString(
            SharedPrefsConfig.getStickyNavigationDestinationKey(),
            JsonConverter.serializeStickyNavigationDestination(StickyNavigationDestination.createForGlobalFeature(Network.current().feedFeature))
        )
        GlobalCreationManager.initializeFloatingActionButton(this, floatingActionButtonModel)
    }

    override fun onRefreshTitleComponent() {
        // Screens without a title component skip the whole setup.
        if (!shouldHaveTitleComponent()) return
        with(titleComponent.getModel()) {
            colorStyle = TitleColorStyle.DEFAULT_DARK
            setThemeContext(primarySpaceContext.theme)
            setTitle(Network.current().feedFeature.name.get(this@GlobalFeedFragment)) {
                // Tapping the title opens the current primary network in the drawer.
                drawerViewModel.openNetwork(OwnableSpaceLocation.CURRENT_PRIMARY)
            }
            setPrimaryLeftAsDrawer()
            setPrimaryRightIcon(R.drawable.ic_filter_round_24dp, MNDebouncer().debouncedConsumer {
                updateFilter()
            })
            refreshFilterCount()
            // Without invite rights the secondary icon is removed, so an icon set earlier, for
            // example by the search icon branch, does not stay.
            if (primarySpaceContext.canInvite()) {
                setSecondaryRightIcon(R.drawable.ic_action_membership_18, MNDebouncer().debouncedConsumer {
                    inviteMembers()
                })
            } else {
                removeSecondaryRightItem()
            }
            // Called last; its markDirty covers every change made above as well.
            updateTitleActions()
        }
    }

    /**
     * Public and called from two paths: the end of the title refresh and SpaceUpdatedEvent for the
     * current network.
     */
    fun updateTitleActions() {
        with(titleComponent.getModel()) {
            if (Network.current().canCurrentUserGoLive) {
                setTertiaryRightIcon(R.drawable.ic_stream_20, MNDebouncer().debouncedConsumer {
                    supportPushNavigation(LiveStreamSettingsFragment())
                })
            } else {
                removeTertiaryRightItem()
            }
            markDirty()
        }
    }

    override fun onRegisterRefreshTask(executor: ParallelExecutor) {
        super.onRegisterRefreshTask(executor)
        // The executor is told this task is finished only from the reload callback, so the refresh
        // is not done until AppManager.reloadFromServer reports back.
        executor.addTask(ParallelExecutor.ParallelTask("App Manager Refresh", true) {
            AppManager.reloadFromServer {
                executor.finish(GlobalFeedFragment::class)
            }
        })
    }

    fun refreshFeed() {
        feedComponent.refresh()
    }

    fun scrollToTop(smooth: Boolean) {
        feedComponent.scrollToTop(smooth)
    }

    fun isRefreshing(): Boolean {
        return feedComponent.isRefreshing()
    }

    /**
     * True only when the feed cannot scroll in direction -1, which is upward in Android's
     * convention, meaning the list is already at its top.
     */
    val isScrolledToTop: Boolean
        get() = !feedComponent.canScrollVertically(-1)


    companion object {
        fun create(): GlobalFeedFragment {
            return GlobalFeedFragment()
        }
    }

    /**
     * Does nothing unless the query is a SpaceFeedQuery with a non-null filter. Filters and custom
     * sort are cleared in place with no refresh; refreshFeed is a separate call.
     */
    fun clearQueryFilters() {
        (feedModel.query as? SpaceFeedQuery)?.let {
            it.filter?.apply {
                clearFilters()
                clearCustomSort()
            }
        }
    }
}
