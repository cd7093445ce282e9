package com.syrino.android.features.drawer.pages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.syrino.android.R
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FeatureFlagContainer
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Discovery
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToCreateCollection
import com.syrino.android.app.navigation.commands.NavigateToCreateSolmeBex
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.app.navigation.commands.NavigateToNetworkSettings
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexCollection
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexTiny
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.data.models.User
import com.syrino.android.extensions.getOrFallback
import com.syrino.android.extensions.greenRoomData
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionOverflowItem
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionState
import com.syrino.android.features.drawer.components.collections.SolmeBexItemState
import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureState
import com.syrino.android.features.drawer.components.links.LinkItemState
import com.syrino.android.features.flexspaces.api.ActivityIndicatorState
import com.syrino.android.features.flexspaces.api.SolmeBexCollection
import com.syrino.android.features.flexspaces.api.PromotedIndicatorState
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.indicators.api.Indicators
import com.syrino.android.features.indicators.api.IndicatorsRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for managing the state of the app's navigation drawer. [observeFlows] watches the
 * network's flex space collections, the [Indicators] and the [user]'s coachmark state and
 * rebuilds the drawer state whenever one of them changes.
 */
class NavigationDrawerViewModel(
    private val getUser: () -> User,
    private val getNetwork: () -> Network,
    private val solmeBexRepository: SpaceRepository<SolmeBex>,
    val indicatorsRepository: IndicatorsRepository,
    val navigationBus: Message.Bus<NavigationCommand>
) : ViewModel() {

    // Current user and network; replaced by refresh() when either of them changes
    private var user = getUser.invoke()
    var network = getNetwork.invoke()

    val expandedStates = mutableMapOf<Long, Boolean>()

    // state management
    private val drawerState = NavigationDrawerState()
    fun getDrawerState() = drawerState

    // side effect management
    val sideEffectFlow = MutableStateFlow<SideEffect?>(null)
    val sideEffect: StateFlow<SideEffect?> = sideEffectFlow.asStateFlow()

    // Keeping track of what item or collection is selected. Used to help display dropdowns or other selection states
    private var selectedId: Long? = null
    // Keeping track of the selected SolmeBex item separately, since it is added dynamically to its collection
    // when it is not part of the spaces the drawer lists for that collection
    private var selectedItemState: SolmeBexItemState? = null

    /*
    ==========================
      Refresh Logic for Observers
      Observes the network flex space collections, the indicators and the coachmark state
      and updates the internal state when that data changes
    ===========================
    */
    private var updateJob: Job = observeFlows()

    /**
     * Runs after updateJob is assigned, so the first rebuild may race the first combine emission;
     * both write the same drawer state.
     */
    init {
        viewModelScope.launch { spacesRefreshCoroutine() }
    }

    // This is the primary drawer updater that drives the core content, and the right indicators within them, based on various flows
    private fun observeFlows(): Job {
        return combine(
            network.solmeBexCollectionsFlow,
            indicatorsRepository.indicatorsFlow,
            user.isAutoJoinCoachmarkDismissed
        )
        { collections, indicators, isCoachmarkDismissed ->
            updateState(collections, indicators, isCoachmarkDismissed)
        }.launchIn(viewModelScope)
    }

    // Rebuilds the drawer from the current collections and the latest indicators
    private suspend fun spacesRefreshCoroutine() {
        // Takes one snapshot of indicators and reads current collections directly; the coachmark
        // value is read from its flow's current value in refreshWithCoachmark.
        refreshWithCoachmark(network.solmeBexCollections, indicatorsRepository.indicatorsFlow.first())
    }

    fun refreshWithCoachmark(
        solmeBexCollections: List<SolmeBexCollection>,
        indicators: Map<Long, Indicators>
    ) {
        updateState(solmeBexCollections, indicators, user.isAutoJoinCoachmarkDismissed.value)
    }

    /*
    ==========================
       Updaters
       These collect the pieces of data we are interested in to then build our clickHandlers and UI state
       Composables will observe these states and update therefore
    ===========================
    */

    // Called when the flows update.
    fun updateState(
        solmeBexCollections: List<SolmeBexCollection>,
        indicators: Map<Long, Indicators>,
        isCoachmarkDismissed: Boolean
    ): List<LinkItemState> {
        // Network header settings
        drawerState.showNewHeaderStyle = network.isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)
        drawerState.isGoLiveNetworkEnabled = network.canCurrentUserGoLive
        drawerState.isNetworkSettingsEnabled = network.isHostOrModerator
        drawerState.isQuickCreateEnabled = network.isHostOrModerator
        drawerState.networkName = network.name.toMNString()
        drawerState.networkAvatarUrl = network.lightAvatarUrl
        drawerState.isBannerEnabled = network.isBrandBannerOnColorEnabled
        drawerState.networkBannerUrl = network.brandBannerOnColorUrl
        drawerState.switchNetworkIndicatorCount = IndicatorsRepository.networkSwitcherIndicatorsTotalCount
        drawerState.quickCreateCollectionClickHandler = { dispatchNavigation(NavigateToCreateCollection()) }
        drawerState.quickCreateSolmeBexClickHandler = { dispatchNavigation(NavigateToCreateSolmeBex()) }
        drawerState.networkDetailsClickHandler = { sideEffectFlow.update { SideEffect.CloseTheDrawer { sideEffectFlow.update { SideEffect.ShowNetworkDetailsDialog { sideEffectFlow.update { null } } } } } }
        drawerState.networkSettingsClickHandler = { dispatchNavigation(NavigateToNetworkSettings()) }
        drawerState.personalSettingsClickHandler = { dispatchNavigation(NavigateToPersonalSettings()) }
        drawerState.goLiveNetworkClickHandler = { sideEffectFlow.update { SideEffect.GoLiveNetwork { closeDrawer() } } }

        buildGreenRoomSettings()
        buildGlobalFeatures()
        clearInvalidExpandedStateKeys()
        builSolmeBexCollections(
            collections = solmeBexCollections,
            indicators = indicators,
            isCoachmarkDismissed = isCoachmarkDismissed
        )
        return buildLinkItems()
    }

    private fun buildGreenRoomSettings() {
        // Green Room Settings
        val selectedIndicatorState = drawerState
        // Only a green room the user is a member of is shown; otherwise greenRoomState becomes
        // null.
        val greenRoom = network.greenRoomData?.takeIf { it.isMember }

        selectedIndicatorState.greenRoomState = greenRoom?.let { gr ->
            SolmeBexItemState(
                id = gr.id,
                collectionId = gr.collectionId,
                title = MNString.fromString(gr.name),
                position = 0,
                darkAvatarUrl = gr.darkAvatarUrl,
                activityIndicatorState = indicatorsRepository.get(gr.id)?.let { indicatorState ->
                    resolveSpaceIndicator(
                        indicators = indicatorState,
                        isSpaceJoined = gr.isMember,
                        space = gr
                    )
                },
                isSelected = selectedId?.let { it == gr.id } ?: false
            ).apply {
                // Callback to dispatch navigation command when it's activated
                selectionHandler = {
                    dispatchNavigation(
                        if (gr.isMember) NavigateToSpace(gr.id)
                        else NavigateToSolmeBexTiny(gr)
                    )
                }
                // Always want to navigate to the root page when it's already selected
                reselectionHandler = {
                    dispatchNavigation(NavigateToSpace(gr.id))
                }
            }
        }
    }

    private fun buildGlobalFeatures() {
        // The privacy check is inside the per-feature when, so under that condition every feature
        // maps to null and the list ends up empty.
        val globalFeatures = network.features.mapNotNull {
            when {
                // limited members of non-explorable networks get no global features under the privacy breakdown
                network.isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)
                    && user.isLimitedMember
                    && !network.isExplorable -> null
                it is Discovery -> {
                    GlobalFeatureState(
                        id = it.id.value,
                        title = it.name,
                        iconRes = R.drawable.ic_crosshairs,
                        isSelected = it.id.value.let { id -> selectedId?.let { selected ->
                            id == selected
                        } ?: false }).apply {
                        // Selection opens this specific feature; reselection sends the command
                        // without it, which goes to the feature's root page.
                        selectionHandler = { dispatchNavigation(NavigateToDiscovery(it.parentId)) }
                        reselectionHandler = { dispatchNavigation(NavigateToDiscovery(it.parentId)) }
                    }
                }
                it is Event -> {
                    GlobalFeatureState(
                        id = it.id.value,
                        title = it.name,
                        iconRes = R.drawable.ic_calendar_blank,
                        isSelected = it.id.value.let { id -> selectedId?.let { selected ->
                            id == selected
                        } ?: false }).apply {
                        selectionHandler = { dispatchNavigation(NavigateToEvents(it.parentId)) }
                        reselectionHandler = { dispatchNavigation(NavigateToEvents(it.parentId)) }
                    }
                }
                it is Feed -> {
                    GlobalFeatureState(
                        id = it.id.value,
                        title = it.name,
                        iconRes = R.drawable.ic_house,
                        isSelected = it.id.value.let { id -> selectedId?.let { selected ->
                            id == selected
                        } ?: false }).apply {
                        selectionHandler = { dispatchNavigation(NavigateToFeed(it.parentId)) }
                        reselectionHandler = { dispatchNavigation(NavigateToFeed(it.parentId)) }
                    }
                }
                it is MemberList -> {
                    GlobalFeatureState(
                        id = it.id.value,
                        title = it.name,
                        iconRes = R.drawable.ic_users_three,
                        isSelected = it.id.value.let { id -> selectedId?.let { selected ->
                            id == selected
                        } ?: false }).apply {
                        selectionHandler = { dispatchNavigation(NavigateToMembersDirectory(it.parentId)) }
                        reselectionHandler = { dispatchNavigation(NavigateToMembersDirectory(it.parentId)) }
                    }
                }
                else -> null
            }
        }
        drawerState.globalFeatures.clear()
        drawerState.globalFeatures.addAll(globalFeatures)
    }

    private fun buildLinkItems(): List<LinkItemState> {
        val linkItems = network.customLinks.map {
            LinkItemState(
                name = it.name.toMNString(),
                clickHandler = { sideEffectFlow.value = SideEffect.ShowCustomLink(it.url) { sideEffectFlow.value = null } }
            )
        }
        drawerState.linkItems.clear()
        drawerState.linkItems.addAll(linkItems)
        return linkItems
    }

    /**
     * Drops cached expansion states for collections no longer in the network, so a reused id gets
     * a fresh default.
     */
    private fun clearInvalidExpandedStateKeys() {
        val currentKeys = network.solmeBexCollections.map { it.id }
        val updatedMap = expandedStates.filterKeys { it in currentKeys }
        expandedStates.clear()
        expandedStates.putAll(updatedMap)
    }

    // rebuilds the SolmeBex Collections / SolmeBex data and UI state based off changes
    private fun builSolmeBexCollections(
        indicators: Map<Long, Indicators>,
        collections: List<SolmeBexCollection>,
        isCoachmarkDismissed: Boolean
    ) {
        // Hide system collections for the drawer
        val visibleCollections = collections.filterNot {
            it.isFeatureFlagEnabled(FeatureFlag.SYSTEM_COLLECTION)
        }

        // Only the first auto-join space across all collections is marked as auto-join
        var hasAutoJoinSpace = false
        val collectionStates = visibleCollections.map { collection ->
            val collectionId = collection.id
            val solmeBexItems = mutableListOf<SolmeBexItemState>()
            solmeBexItems.addAll(collection.flexSpaces.mapNotNull { space ->
                val id = space.id
                var activityIndicatorState: ActivityIndicatorState? = null
                indicators[id]?.let { spaceIndicators ->
                    activityIndicatorState = resolveSpaceIndicator(
                        indicators = spaceIndicators,
                        isSpaceJoined = user.isSolmeBexMember(id),
                        space = space
                    )
                }

                // Evaluated before hasAutoJoinSpace is set for this space, so exactly the first
                // qualifying space in iteration order across all visible collections is marked;
                // once the coachmark is dismissed no space is.
                val isAutoJoin = !hasAutoJoinSpace && !isCoachmarkDismissed && space.enabledFeatures.getOrFallback(FeatureFlag.AUTOJOIN_SPACE)
                // The promoted badge only shows for spaces with no activity indicator and which
                // the user has not joined.
                val promotedIndicator = if (activityIndicatorState == null
                    && !space.isMember
                    && space.enabledFeatures.getOrFallback(FeatureFlag.PROMOTED_SPACE)
                ) {
                    PromotedIndicatorState(
                        color = space.color
                    )
                } else null
                // Set after the flag is computed so later spaces in this and following collections
                // see it; the map runs sequentially so the var is safe to capture here.
                if (isAutoJoin) {
                    hasAutoJoinSpace = true
                }

                SolmeBexItemState(
                    id = id,
                    collectionId = space.collectionId,
                    title = MNString.fromString(space.name),
                    position = space.position,
                    activityIndicatorState = activityIndicatorState,
                    promotedIndicator = promotedIndicator,
                    isAutoJoin = isAutoJoin,
                    // Use the dark mode logo when the network enables dark mode brand assets, else the regular avatar
                    darkAvatarUrl = (space.darkAvatarUrl.takeIf { network.isFeatureFlagEnabled(FeatureFlag.DARK_MODE_BRAND_ASSETS) }?.takeIf { it.isNotBlank() })
                        ?: space.avatarUrl,
                    isSelected = selectedId?.let { id == it } ?: false
                ).apply {
                    selectionHandler = { dispatchNavigation(NavigateToSpace(id)) }
                    reselectionHandler = { dispatchNavigation(NavigateToSpace(id)) }
                }
            })

            // Keep the selected space that isn't listed in its collection visible in the drawer
            selectedItemState?.let{ selectedItem ->
                if (selectedItem.collectionId == collection.id) {
                    // The selected item is appended only when the collection's own list lacks it,
                    // so a space never appears twice; sorting below then places it by its
                    // position.
                    if (collection.flexSpaces.none { it.id == selectedItem.id }) {
                        solmeBexItems.add(selectedItem)
                    }
                }
            }
            // Sorting after the append matters: the dynamically added item would otherwise always
            // sit at the end regardless of its position.
            val sortedSolmeBexItems = solmeBexItems.sortedBy { it.position }

            val isCollectionSelected = selectedId?.let { collectionId == it } ?: false

            // Check if the collection should be visible in the drawer based on various conditions
            val showCollection: Boolean =
                // limited members of non-explorable networks see no collections under the privacy breakdown
                (!network.isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN) ||
                    network.isExplorable ||
                    !user.isLimitedMember) &&
                    (collection.isVisibleToMembers ||
                        collection.userHasJoinedAnySpace ||
                        isCollectionSelected ||
                        user.isHostOrModerator || // host/mods should always have access to this collection to help edit and manage them
                        selectedItemState?.collectionId == collection.id) // the collection holding the selected space stays visible

            val overflowItem =
                if (!showCollection) {
                    // If it's not even set to visible in the drawer, then we wouldn't display overflow items
                    null
                } else {
                    val hasSpaces = collection.userHasJoinedAnySpace
                    when {
                        hasSpaces -> {
                            if (collection.allJoinedSpacesDisplayed) {
                                null // nothing to show
                            } else {
                                SolmeBexCollectionOverflowItem.SeeMore(
                                    collection.remainingSpacesLeftToDisplay,
                                    onClick = { dispatchNavigation(NavigateToSolmeBexCollection(collectionId)) })
                            }
                        }

                        // With no joined spaces, hosts and moderators get a create action instead
                        // of explore; it also marks the collection selected.
                        network.isHostOrModerator -> SolmeBexCollectionOverflowItem.CreateASpace {
                            dispatchNavigation(NavigateToCreateSolmeBex(collection))
                            onCollectionResumed(collectionId)
                        }

                        else -> {
                            SolmeBexCollectionOverflowItem.Explore(
                                onClick = { dispatchNavigation(NavigateToSolmeBexCollection(collectionId)) }
                            )
                        }
                    }
                }


            // A cached value wins over the default, so a user's manual expand or collapse survives
            // rebuilds; the default is cached on first sight so it stays fixed even if the
            // collection later gains spaces.
            val isCollectionExpanded = expandedStates[collectionId] ?: run {
                sortedSolmeBexItems.isNotEmpty() && (user.isHostOrModerator || collection.isVisibleToMembers)
            }.also { expanded -> expandedStates[collectionId] = expanded }

            // Picks one indicator by priority Live, then Count, then Generic; within a type the
            // first item in position order wins. Empty list gives null.
            val highestSolmeBexIndicator: ActivityIndicatorState? = run {
                val typeMap = sortedSolmeBexItems
                    .mapNotNull { it.activityIndicatorState }
                    .groupBy { it::class.java }

                typeMap[ActivityIndicatorState.Live::class.java]?.firstOrNull()
                    ?: typeMap[ActivityIndicatorState.Count::class.java]?.firstOrNull()
                    ?: typeMap[ActivityIndicatorState.Generic::class.java]?.firstOrNull()
            }
            // The collection badge is only computed here for the initial expansion state; the
            // expansion handler recomputes it when the user toggles.
            val collectionIndicatorState =
                resolveCollectionIndicator(
                    collapsedState = highestSolmeBexIndicator,
                    collectionExpanded = isCollectionExpanded,
                    flexSpaces = sortedSolmeBexItems
                )

            SolmeBexCollectionState(
                id = collectionId,
                position = collection.position,
                title = MNString.fromString(collection.name),
                isSelected = isCollectionSelected,
                showCollection = showCollection,
                flexSpaces = sortedSolmeBexItems,
                overflowItem = overflowItem,
                collapsedStateIndicator = collectionIndicatorState
            ).apply {
                isExpanded = isCollectionExpanded
                selectionHandler = { dispatchNavigation(NavigateToSolmeBexCollection(collectionId)) }
                reselectionHandler = { dispatchNavigation(NavigateToSolmeBexCollection(collectionId)) }
                // Expansion handler - This is local behavior, do not dispatch navigation updates. Just update internal state
                expansionHandler = { isExpanding ->
                    isExpanded = isExpanding
                    // This caches the expanded state for the user even when screen goes out of context/view
                    expandedStates[collectionId] = isExpanding
                    // Updating the displayed collection state with the new expansion and its indicator
                    val collectionStateIndex = drawerState.solmeBexCollections
                        .indexOfFirst { it.id == collectionId }
                        .takeIf { it != -1 }
                    collectionStateIndex?.let { index ->
                        drawerState.solmeBexCollections.getOrNull(index)?.let {
                            it.isExpanded = isExpanding
                            it.collapsedStateIndicator = resolveCollectionIndicator(
                                collapsedState = highestSolmeBexIndicator,
                                collectionExpanded = isExpanding,
                                flexSpaces = sortedSolmeBexItems
                            )
                        }
                    }
                }
            }
        }
        // Cleared and refilled in place so observers of the same list instance see the new
        // content.
        drawerState.solmeBexCollections.clear()
        drawerState.solmeBexCollections.addAll(collectionStates)
    }

    /** Shows the about page of the network at [location] (as the drawer header's network details). */
    fun openNetwork(location: OwnableSpaceLocation) {
        sideEffectFlow.update { SideEffect.ShowNetworkDetailsDialog { sideEffectFlow.update { null } } }
    }

    fun closeDrawer() {
        // The side effect carries its own reset callback, so the UI clears it after handling and
        // the same close can be emitted again.
        sideEffectFlow.update {
            SideEffect.CloseTheDrawer { sideEffectFlow.update { null } }
        }
    }

    /*
    ==========================
       Interaction triggers
       Calls for running various click handlers and interactions reported
       up by the drawer's Composables
    ===========================
    */
    fun dispatchNavigation(command: NavigationCommand) {
        // Closing happens after dispatch, in the same coroutine, so the drawer never closes before
        // the command is sent.
        viewModelScope.launch {
            navigationBus.dispatch(command)
            closeDrawer()
        }
    }

    fun onPaused() {
        clearSelection(null)
    }

    /**
     * Returns early when the id isn't among the displayed collections, leaving selection
     * untouched.
     */
    fun onCollectionResumed(collectionId: Long) {
        val collection = drawerState.solmeBexCollections
            .firstOrNull { collection -> collection.id == collectionId }
            ?: return
        // Ensuring collection is selected
        clearSelection(selectedId = collection.id)
        collection.isSelected = true
    }

    /*
    confirmation is that the clicked has reached the
    feed / solmebex / landing page and is now current actively displayed.
    */
    fun onSolmeBexResumed(spaceId: Long) {
        // The resumed space may not appear in the drawer. In that case an item state is built for it and
        // kept as the selected item state, without refreshing the drawer.
        var isInvalid = true
        // Does not break, so if the space is listed in several collections the last match stays
        // selected, since each clearSelection clears earlier ones.
        for (collection in drawerState.solmeBexCollections) {
            val space = collection.flexSpaces.firstOrNull { it.id == spaceId } ?: continue
            // Ensuring collection/space is selected
            isInvalid = false
            clearSelection(selectedId = space.id)
            space.isSelected = true
        }
        if (isInvalid) {
            // The space is not displayed in the drawer, but it still needs to show as selected
            val space = solmeBexRepository.get(spaceId)
            val indicator = indicatorsRepository.get(spaceId)?.let { indicatorState ->
                resolveSpaceIndicator(
                    indicators = indicatorState,
                    isSpaceJoined = space.isMember,
                    space = space
                )
            }
            val spaceItemState = SolmeBexItemState(
                id = space.id,
                collectionId = space.collectionId,
                title = MNString.fromString(space.name),
                position = 0,
                activityIndicatorState = indicator,
                darkAvatarUrl = space.darkAvatarUrl,
                isSelected = true,
            ).apply {
                // clearSelection runs before selectedItemState is reassigned below, so it removes
                // any previously inserted item rather than this new one.
                clearSelection(selectedId = id)
                // Callback to dispatch navigation command when it's activated
                selectionHandler = { dispatchNavigation(NavigateToSpace(space.id)) }
                reselectionHandler = { dispatchNavigation(NavigateToSpace(space.id)) }
            }
            // check if it's just using the green room space as the condition
            network.greenRoomData?.let { greenRoomData ->
                if (greenRoomData.id == spaceId) {
                    // updating the green room values if it's been selected
                    drawerState.greenRoomState = spaceItemState
                } else {
                    // Stored so later rebuilds in builSolmeBexCollections re-append this item to
                    // its collection and keep the collection visible.
                    selectedItemState = spaceItemState
                    drawerState.solmeBexCollections.firstOrNull { it.id == space.collectionId }?.let { collection ->
                        // adding state to collection to control selection
                        collection.flexSpaces.add(spaceItemState.position, spaceItemState)
                    }
                }
            } ?: run {
                selectedItemState = spaceItemState
                drawerState.solmeBexCollections.firstOrNull { it.id == space.collectionId }?.let { collection ->
                    // adding state to collection to control selection
                    collection.flexSpaces.add(spaceItemState.position, spaceItemState)
                }
            }
        }
    }

    /**
     * Returns early when the network has no feature of that type, leaving the current selection as
     * it is.
     */
    fun onGlobalFeatureResumed(featureType: OwnableSpaceFeature) {
        val feature = network.features
            .firstOrNull { feature -> feature.toOwnableSpaceFeature() == featureType }
            ?.id
            ?.value
            ?: return
        // Ensuring global feature is selected
        clearSelection(selectedId = feature)
        drawerState.globalFeatures
            .firstOrNull {  globalFeature -> globalFeature.id == feature }
            ?.isSelected = true
    }

    // Clearing any active selected states
    private fun clearSelection(selectedId: Long?) {
        this.selectedId = selectedId
        // Ensuring all current selections for global features are cleared
        drawerState.globalFeatures.forEach { globalFeature ->
            globalFeature.isSelected = false
        }
        // Clearing the green room selection as well
        drawerState.greenRoomState?.isSelected = false
        drawerState.solmeBexCollections.forEach { collection ->
            // clearing any selected collection
            collection.isSelected = false
            var index = -1
            // Uses equality against selectedItemState to find the dynamically inserted entry; if
            // several entries match, only the last index is kept and removed.
            collection.flexSpaces.forEachIndexed { i, spaceState ->
                // clearing any selected space
                spaceState.isSelected = false

                if (selectedItemState == spaceState) {
                    index = i
                }
            }

            if (index > -1) {
                // Removing the dynamically added item unless it is the one being selected
                if (selectedId == null || selectedItemState?.id != selectedId) {
                    collection.flexSpaces.removeAt(index)
                }
            }
        }
        // Clearing out the selected item state if it's invalid
        if (selectedItemState?.id != selectedId) {
            // This means it has not been selected anymore, so we can clear it entirely
            selectedItemState = null
        }
    }

    fun refresh() {
        refreshIfUserOrNetworkChanged()
        // Always rebuilds once with current data, even when nothing changed, since the combine
        // only fires when one of its flows emits.
        viewModelScope.launch { spacesRefreshCoroutine() }
    }

    private fun refreshIfUserOrNetworkChanged() {
        val userRefresh = getUser.invoke()
        val networkRefresh = getNetwork.invoke()
        // Identity checks catch a new object with the same ids, so any replaced user or network
        // instance restarts the observers.
        val hasChanged = userRefresh.id != user.id
            || networkRefresh.id != network.id
            || userRefresh !== user
            || networkRefresh !== network
        if (hasChanged) {
            user = userRefresh
            network = networkRefresh

            // restart the observers for the new user/network
            updateJob.cancel()
            updateJob = observeFlows()

            // Selection and expansion are per network, so both are reset; the ids would not match
            // the new network's collections.
            clearSelection(null)
            expandedStates.clear()
        }
    }

    companion object {

        fun resolveCollectionIndicator(
            collapsedState: ActivityIndicatorState?,
            collectionExpanded: Boolean,
            flexSpaces: List<SolmeBexItemState>
        ): ActivityIndicatorState? {
            // never display collection indicators when collection is expanded
            if (collapsedState == null || collectionExpanded) return null
            // the only space with an indicator, if there is exactly one
            val result = flexSpaces.filter { it.activityIndicatorState != null }.singleOrNull()
            // never show when space with notifications is also selected
            return if (result?.isSelected != true) collapsedState else null
        }

        fun resolveSpaceIndicator(
            indicators: Indicators,
            isSpaceJoined: Boolean,
            space: FeatureFlagContainer
        ): ActivityIndicatorState? {
            // Branch order sets priority: Live, then unread chat count, then feed, coursework and
            // event activity.
            return when {
                // only display for joined spaces
                !isSpaceJoined -> null
                // If the space has 'Live' Content, then that takes priority
                indicators.hasOnlineLiveSpace ||
                    space.isFeatureFlagEnabled(FeatureFlag.EVENTS)
                    && indicators.hasLiveEvent ->
                    ActivityIndicatorState.Live

                // Otherwise unread chat messages are weighted as more important
                // than generic activity indicator alerts
                space.isFeatureFlagEnabled(FeatureFlag.CHAT)
                    && indicators.unreadMessageCount > 0 ->
                    if (indicators.unreadMessageCount > 99) ActivityIndicatorState.Count(MNString.fromStringRes(2131888430, 99))
                    else ActivityIndicatorState.Count(indicators.unreadMessageCount.toString().toMNString())

                // Otherwise generic activity indicator alerts are taken as most important
                space.isFeatureFlagEnabled(FeatureFlag.FEED)
                    && indicators.hasNewFeedItems ->
                    ActivityIndicatorState.Generic

                space.isFeatureFlagEnabled(FeatureFlag.COURSE_CONTENT)
                    && indicators.hasNewCoursework ->
                    ActivityIndicatorState.Generic

                space.isFeatureFlagEnabled(FeatureFlag.EVENTS)
                    && indicators.hasNewEvents ->
                    ActivityIndicatorState.Generic

                else -> null
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    class Factory(
        private val getUser: () -> User,
        private val getNetwork: () -> Network,
        private val solmeBexRepository: SpaceRepository<SolmeBex>,
        val indicatorsRepository: IndicatorsRepository,
        val navigationBus : Message.Bus<NavigationCommand>,
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only this exact class is supported; any other requested class throws.
            if (modelClass == NavigationDrawerViewModel::class.java) {
                return NavigationDrawerViewModel(
                    getUser, getNetwork, solmeBexRepository, indicatorsRepository, navigationBus,
                ) as T
            }
            throw IllegalArgumentException("Model Class: $modelClass is not supported.")
        }
    }
}
