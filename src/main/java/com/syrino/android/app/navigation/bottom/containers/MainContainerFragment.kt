/*
 * Hosts the feed tab's child Fragments and turns navigation requests into Fragment switches inside
 * it. It starts on a spinner placeholder, and while its view exists it collects
 * SolmeBexNavigationCommand values from the navigation bus and passes each one to a
 * MainTabCommandHandler. The companion helpers launch a space in one of two ways: a space id equal
 * to the current network id goes straight to navigateToFeature, and any other id is fetched
 * through Space.getOrFetch first. navigateToFeature hands each feature to showFeatureForNetwork as
 * three functions: should it launch, how to launch, and what to do with the current child. After
 * the first deep link result, handlePostInitialDestinationFlows may show the migration popup
 * before it reaches refreshUserAndShowGreeting.
 */
package com.syrino.android.app.navigation.bottom.containers

import app.actions.InvokeOnAcceptConsumer
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.bindings.SwitchConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.SolmeBexNavigationCommand
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.features.chat.fragments.MultiplexConsumer
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.feed.screens.CallbackDispatcher
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.flexspaces.data.SolmeBexTinyData
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.flexspaces.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.invite.screens.WelcomeFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.settings.fragments.MigrationAuthorizationPopup
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.screens.PlaceholderFragment
import factories.FeatureFragmentFunction
import dispatch.SwitchingConsumer as BundleFallbackConsumer
import app.actions2.FunctionAction
import app.actions2.StringBoundFunction
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.feed.actions2.ReactionOrLandingAction
import app.navigation.actions2.MainStartupConsumer
import app.navigation.actions2.MainTabFunction
import app.navigation.actions2.SpaceNavigationConsumer
import memberlists.MemberListTypeFunction
import app.actions8.ActionRunner
import timber.log.Timber
import transforms.FeatureTransform

/**
 * Main container Fragment of the feed tab.
 *
 * Its primary role is to host all the child Fragments.
 */
@NavigationType(FeedNavigation::class)
class MainContainerFragment : ContainerFragment()
{
    /**
     * The spinner placeholder is the first child, and it gets MainStartupConsumer with this
     * container and 0.
     */
    override val initialFragment: InitialFragment =
        InitialFragment(PlaceholderFragment.createWithSpinner(MainStartupConsumer(this, 0)), animate = true)
    /**
     * This is non-null only between onViewCreated and onDestroyView, where it holds the collection
     * of navigation commands.
     */
    private var navigationJob: Job? = null
    val globalFeed: GlobalFeedFragment

    init {
        // Kotlin runs initializers in declaration order, so initialFragment is already set here.
        // It is reused if it is a GlobalFeedFragment, and otherwise a new one is created.
        globalFeed = (initialFragment.fragment as? GlobalFeedFragment) ?: GlobalFeedFragment.create()
    }

    companion object
    {
        // Returns true when a popup was shown or scheduled. The check for a referred new user
        // comes before the dialog, onboarding and deep link guards, so the welcome screen opens
        // even when those guards would block the greeting.
        fun showGreetingPopupIfNeeded(): Boolean
        {
            // This must come first, because User.current() is called right after it.
            if(!User.hasCurrent())
            {
                Timber.d("Can't open greeting popup without the current user.")
                return false
            }

            val user = User.current()

            // For example, a new user whose referredBy is non-empty gets WelcomeFragment even
            // while a fullscreen dialog is showing.
            if(user.isNewUser && user.referredBy.isNotEmpty())
            {
                WelcomeFragment.create().show()
                return true
            }

            if(FullScreenContainerDialog.isShowing())
            {
                Timber.d("Can't open greeting popup while the fullscreen dialog is showing.")
                return false
            }

            if(ExternalOnboarding.isActive)
            {
                Timber.d("Can't open greeting popup while onboarding is active.")
                return false
            }

            if(DeepLinkManager.isBlocked)
            {
                Timber.d("DeepLink manager is blocked. Cannot schedule another deeplink.")
                return false
            }

            if(DeepLinkManager.isCoolDownActive)
            {
                Timber.d("Can't open greeting popup because deeplink was executed very recently.")
                return false
            }

            if(user.hasPendingGreeting())
            {
                // Returns true at scheduling time. The guards above are not checked again when the
                // delayed greeting fires.
                AppUtil.runAfterDelay(user.greetingPopupDelay) { user.showGreeting() }
                return true
            }

            return false
        }

        // Fetches only when the cached collection list is empty, and otherwise calls onSuccess
        // synchronously. A network that really has no collections is therefore fetched again on
        // every call.
        fun fetchSolmeBexCollectionsThen(
            presenter: SubscriptionHandler,
            onSuccess: () -> Unit,
            onError: MNConsumer<CommandError>)
        {
            if(Network.current().solmeBexCollections.isEmpty()) {
                Network.current().fetchSolmeBexCollections(presenter,
                    FunctionAction(onSuccess, 7), onError)
            } else {
                onSuccess()
            }
        }

        // When spaceId is the current network id, nothing is fetched and eventId, bundleId, slug
        // and secureToken are ignored. Only feature, contentType, secondaryId and memberListType
        // reach navigateToFeature.
        fun launchSpace(mainFragment: MainContainerFragment,
                        spaceId: Long,
                        feature: OwnableSpaceFeature? = null,
                        contentType: String? = null,
                        secondaryId: String? = null,
                        memberListType: SpaceMembersFragment.MemberListType? = null,
                        eventId: Long? = null,
                        bundleId: Long? = null,
                        slug: String? = null,
                        secureToken: String? = null,
                        onSuccess: () -> Unit,
                        onInvite: MNConsumer<CommandError>)
        {
            Timber.d("Launching Space %s...", spaceId)

            if (spaceId == Network.current().id) {
                mainFragment.navigateToFeature(
                    feature, contentType, secondaryId, memberListType, onSuccess)
            }
            else {
                // A null feature becomes FEED here. onInvite is used both by
                // SpaceNavigationConsumer and as the error callback, cast to accept any value.
                Space.getOrFetch(mainFragment, spaceId, secureToken, slug,
                    SpaceNavigationConsumer(onSuccess, onInvite, mainFragment,
                        feature ?: OwnableSpaceFeature.FEED, contentType, secondaryId, memberListType, eventId, bundleId),
                    @Suppress("UNCHECKED_CAST") CallbackDispatcher(13, onInvite as MNConsumer<Any?>))
            }
        }

        /** Opens the network-wide [feature] (feed, events, discovery, members) of the current network, then [onComplete]. */
        fun openGlobalFeature(mainFragment: MainContainerFragment,
                              feature: OwnableSpaceFeature?,
                              contentType: String? = null,
                              secondaryId: String? = null,
                              memberListType: SpaceMembersFragment.MemberListType? = null,
                              onComplete: () -> Unit)
        {
            // Same path as the current-network branch of launchSpace, without a space id check.
            mainFragment.navigateToFeature(feature, contentType, secondaryId, memberListType, onComplete)
        }

        /**
         * Resets the feed filters of the given Space and, if given, filters it by `keyFilter`.
         *
         * @param space the Space to apply the filter to
         * @param keyFilter the content type the feed items get filtered by
         */
        fun applySpaceFeedFilter(space: OwnableSpace, keyFilter: String?)
        {
            // Creates the Space's feed instance if none exists yet.
            val feed = Feed.getOrCreateFeedInstanceForSpace(space)

            // This cast throws if the feed's query is not a SpaceFeedQuery.
            val spaceFeedQuery = feed.query as SpaceFeedQuery
            val feedFilter = spaceFeedQuery.filter
            // Filters and custom sort are both cleared even when keyFilter is null, so a null
            // filter leaves the feed unfiltered in its default order.
            feedFilter.clearFilters()
            feedFilter.clearCustomSort()

            if (keyFilter != null) {
                feedFilter.addFilterFromContentType(space, keyFilter)
            }

            // Marks the feed stale so its items are loaded again under the new filter.
            feed.signalCollectionStale()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // lifecycleScope follows the Fragment, not its view, so the job is cancelled by hand in
        // onDestroyView. Without that, each new view would add another collector and every command
        // would be handled more than once.
        navigationJob = navigationBus.subscribe().filterIsInstance<SolmeBexNavigationCommand>()
            .onEach(MainTabCommandHandler(this)::handle)
            .launchIn(lifecycleScope)
    }

    override fun onDestroyView()
    {
        // Cancels before super so no command reaches the handler while the view is being torn
        // down.
        navigationJob?.cancel()
        navigationJob = null

        super.onDestroyView()
    }

    /**
     * The greeting flow runs only on a successful result or error code 110. Any other failure
     * still runs the migration check, but refreshUserAndShowGreeting then returns at once.
     */
    fun handlePostInitialDestinationFlows(result: DeepLinkResult)
    {
        // A failed deep link with error code 110 still allows showing the greeting
        val navigateToFeature = result.isSuccess || result.errorCode == 110

        // The popup is shown only when the flag is on, the user has pending imported subscriptions
        // and the popup is not already displayed, so a second call cannot stack a second one.
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PAYMENT_MIGRATIONS_ACKNOWLEDGMENT)
            && User.current().hasPendingImportedSubscriptions
            && !FragmentNavigator.isShowingFragment(MigrationAuthorizationPopup::class.java))
        {
            FragmentNavigator.showFragment(MigrationAuthorizationPopup.create()) {
                // The greeting step is passed as the showFragment callback instead of running
                // right away.
                refreshUserAndShowGreeting(navigateToFeature)
            }
        }
        else
        {
            refreshUserAndShowGreeting(navigateToFeature)
        }
    }

    fun launchConversation(
        conversation: Conversation,
        navigateDirectly: Boolean,
        onSuccess: () -> Unit,
        onError: MNConsumer<CommandError>)
    {
        // Only FLEX_SPACE conversations open anything, as the CHAT feature of the space with the
        // conversation id. Types other than FLEX_SPACE and PRIVATE report a generic error.
        when (conversation.type) {
            ConversationType.FLEX_SPACE -> {
                launchSpace(this, conversation.id, OwnableSpaceFeature.CHAT,
                    onSuccess = onSuccess, onInvite = onError)
            }
            ConversationType.PRIVATE -> {}
            else -> {
                Timber.d("'${conversation.type}' conversation (ID: ${conversation.id}) is not a valid Chat!")
                onError.accept(CommandError.genericError())
            }
        }
    }

    /**
     * There are three outcomes: the about popup when the space cannot be entered, onSuccess alone
     * when it is already showing, or a new SolmeBexFragment.
     */
    fun navigateToSolmeBexTiny(
        data: SolmeBexTinyData,
        onSuccess: () -> Unit,
        onError: MNConsumer<CommandError>)
    {
        Timber.d("Launching SolmeBexTiny ${data.id} (${data.name})...")

        // A space the user cannot enter opens the about popup for that id instead. Hosts skip its
        // plan about page, and the result goes to the popup's handlers.
        if (!data.canNavigateToSpace())
        {
            val isHost = User.current().isHost
            ContentController.selectSpaceIdForAboutPopup(data.id)
                .withForceSkipPlanAboutPage(isHost)
                .withSuccessHandler(FunctionAction(onSuccess, 9))
                .withErrorHandler(onError)
                .go()
            return
        }

        val currentSolmeBex = currentChildFragment as? SolmeBexFragment
        // Matching the current child's primary space id avoids pushing a second Fragment for the
        // same space.
        if (currentSolmeBex != null && currentSolmeBex.primarySpaceContext.id == data.id)
        {
            onSuccess()
            return
        }

        Timber.d("Switching to SolmeBexTiny ${data.id} (${data.name})...")
        // onSuccess runs right after showFragment returns.
        showFragment(SolmeBexFragment.createForSpace(data.id))
        onSuccess()
    }

    /**
     * Shows [feature] of [network] if [shouldLaunch] allows it, otherwise hands the current
     * child Fragment to [onCurrentFragment].
     */
    fun showFeatureForNetwork(
        network: Network,
        feature: OwnableSpaceFeature?,
        shouldLaunch: () -> Any?,
        onLaunch: () -> Any?,
        onCurrentFragment: (MBFragment) -> Any?)
    {
        // A null feature, or one missing from network.features, never gives a non-null converted
        // feature, so both stop at the next check.
        val defaultFeature = network.features.firstOrNull { it.toOwnableSpaceFeature() == feature }

        if (defaultFeature?.toOwnableSpaceFeature() == null)
        {
            Timber.e("Attempting to launch main container with a null `feature`")
            return
        }

        // A feature can be listed in network.features and still be disabled. This check is
        // separate from the one above.
        if (network.isFeatureEnabled(feature).not())
        {
            Timber.w("Can't show feature '$feature', it's not enabled in the Space '${network.name}'! Enabled features: "
                + network.features.joinToString(transform = FeatureTransform(20)))
            return
        }

        // shouldLaunch returns Any?, and only a Boolean true launches. A false, null or any other
        // value falls through to the current-fragment path.
        if (shouldLaunch() == true)
        {
            Timber.d("Showing $feature for Current Network")
            onLaunch()
            return
        }

        Timber.d("Not launching $feature for Space '${network.name}', it's the current Fragment")

        (currentChildFragment as? MBFragment)?.let { onCurrentFragment(it) }
    }

    /**
     * Navigates to the Network feature specified in [feature].
     * Any other feature, null included, falls back to the feed.
     * @param feature any item from [OwnableSpaceFeature]
     * @param contentType the content type the feed gets filtered by
     * @param secondaryId if navigating to an [OwnableSpaceFeature.EVENTS]
     * @param memberListType if navigating to an [OwnableSpaceFeature.MEMBER_LIST]
     */
    fun navigateToFeature(
        feature: OwnableSpaceFeature?,
        contentType: String? = null,
        secondaryId: String? = null,
        memberListType: SpaceMembersFragment.MemberListType? = null,
        onSuccess: () -> Unit)
    {
        // Every branch calls onSuccess after showFeatureForNetwork returns, whether or not that
        // call showed anything.
        when (feature) {
            OwnableSpaceFeature.DISCOVERY -> {
                showFeatureForNetwork(
                    Network.current(),
                    feature,
                    MainTabFunction(this, 5),
                    MainTabFunction(this, 0),
                    FeatureTransform(19)
                )
                onSuccess.invoke()
            }
            OwnableSpaceFeature.EVENTS -> {
                // secondaryId is bound into both the launch function and the current-fragment
                // function.
                showFeatureForNetwork(Network.current(),
                    feature,
                    MainTabFunction(this, 1),
                    FeatureFragmentFunction(secondaryId, this, 10),
                    StringBoundFunction(secondaryId, 5)
                )
                onSuccess.invoke()
            }
            OwnableSpaceFeature.MEMBER_LIST -> {
                // memberListType is bound the same way secondaryId is for EVENTS.
                showFeatureForNetwork(Network.current(),
                    feature,
                    MainTabFunction(this, 2),
                    FeatureFragmentFunction(memberListType, this, 11),
                    MemberListTypeFunction(memberListType, 19)
                )
                onSuccess.invoke()
            }
            else -> {
                // FEED, null and every other feature end up here, and all but FEED log an error.
                // For example, a null feature logs, then shows the feed filtered by contentType.
                if (feature != OwnableSpaceFeature.FEED) {
                    Timber.e("Can't navigate to Network's feature '$feature'")
                }

                // The filter is applied before the feed is shown, so the feed Fragment reads the
                // new query.
                applySpaceFeedFilter(Network.current(), contentType)

                showFeatureForNetwork(
                    Network.current(),
                    OwnableSpaceFeature.FEED,
                    MainTabFunction(this, 3),
                    MainTabFunction(this, 4),
                    FeatureTransform(19)
                )
                onSuccess.invoke()
            }
        }
    }

    /** Opens [ownableSpaceFeature] of the current network with the given feed, events or members options. */
    fun navigateToFeatureWithDefaults(
        ownableSpaceFeature: OwnableSpaceFeature?,
        onSuccess: () -> Unit,
        feedContentType: String? = null,
        eventListType: String? = null,
        spaceMemberListType: SpaceMembersFragment.MemberListType? = null)
    {
        // eventListType is passed on as secondaryId, the parameter used by EVENTS.
        navigateToFeature(ownableSpaceFeature, feedContentType, eventListType, spaceMemberListType, onSuccess)
    }

    /**
     * Opens [ownableSpaceFeature] of the space [spaceId] (see the companion's launchSpace). The
     * comment ids of a space or event page are not passed on by that launch.
     */
    fun launchSpace(
        spaceId: Long,
        ownableSpaceFeature: OwnableSpaceFeature?,
        onSuccess: () -> Unit,
        onError: MNConsumer<CommandError>,
        feedContentType: String? = null,
        eventListType: String? = null,
        spaceMemberListType: SpaceMembersFragment.MemberListType? = null,
        spacePageCommentId: Long? = null,
        eventPageCommentId: Long? = null,
        referralToken: String? = null,
        inviteToken: String? = null)
    {
        // referralToken becomes the slug and inviteToken the secure token, and eventId and
        // bundleId stay null.
        Companion.launchSpace(this, spaceId, ownableSpaceFeature, feedContentType, eventListType, spaceMemberListType,
            slug = referralToken, secureToken = inviteToken, onSuccess = onSuccess, onInvite = onError)
    }

    /**
     * The order is: the first member space in the first collection where the user joined a space,
     * then the first collection visible to members, then a placeholder. onNoDefault ends up called
     * on every path.
     */
    fun openDefaultSpace(onNoDefault: () -> Unit)
    {
        val collections = Network.current().solmeBexCollections
        for (collection in collections) {
            if (collection.userHasJoinedAnySpace) {
                for (solmeBex in collection.flexSpaces) {
                    if (solmeBex.isMember) {
                        // onNoDefault is both the success callback and, wrapped, the invite/error
                        // consumer.
                        launchSpace(this, solmeBex.id, onSuccess = onNoDefault,
                            onInvite = InvokeOnAcceptConsumer(onNoDefault, 4))
                        return
                    }
                }
            }
        }

        // This pass runs only when no joined member space was found above.
        for (collection in collections) {
            if (collection.isVisibleToMembers) {
                openSolmeBexCollection(collection.id, onNoDefault)
                return
            }
        }

        // The label text is a string resource looked up by id.
        val placeholderFragment = PlaceholderFragment.createWithLabel(getString(2131887844))
        showFragment(placeholderFragment)
        onNoDefault.invoke()
    }

    /**
     * The collection Fragment is shown and onSuccess runs synchronously, without waiting for its
     * data.
     */
    fun openSolmeBexCollection(id: Long, onSuccess: () -> Unit)
    {
        val fragment = SolmeBexCollectionFragment.createForCollection(id)
        showFragment(fragment)
        onSuccess.invoke()
    }

    /**
     * Fetches and opens the subscribed bundle of a new user if there is one,
     * otherwise runs the default launch.
     */
    fun loadNewUserBundle(
        presenter: SubscriptionHandler,
        ignoreDefault: Boolean,
        openSpace: () -> Unit)
    {
        // openSpace is wrapped twice: as the bundle-launch consumer and as the plain fallback
        // inside openDefault.
        val launchBundle = InvokeOnAcceptConsumer(openSpace, 3)
        val network = Network.current()
        val openDefault = ReactionOrLandingAction(this, presenter, ignoreDefault, launchBundle, openSpace)
        val bundleId = User.current().anySubscribedBundleId
        // Existing users and a bundle id of -1 skip the fetch and run openDefault immediately.
        if (!User.current().isNewUser || bundleId == -1L) {
            openDefault.invoke()
            return
        }

        // The bundle fetch result goes to SwitchConsumer, which also gets openDefault and
        // openSpace. An error goes to a consumer built around openDefault.
        NetworkPresenter.getBundle(MBApplication.mainActivity, network.networkId, bundleId,
            onSuccess = SwitchConsumer(14, openDefault, this, openSpace, launchBundle),
            onError = BundleFallbackConsumer(openDefault, 22))
    }

    fun refreshUserAndShowGreeting(showGreeting: Boolean)
    {
        // Returns early when no main Fragment exists or the greeting was not allowed by the
        // caller.
        if (FragmentNavigator.getMainFragment() == null || !showGreeting) return

        val checkForPopup = MainStartupConsumer(this, 1)
        val userPresenter = User.current()
        val mainFragment = FragmentNavigator.getMainFragment()
        // Once the main Fragment has resumed at least once, the user is refreshed first and both
        // outcomes reach checkForPopup. Before that, the popup check runs at once on the cached
        // user.
        if (mainFragment != null && mainFragment.hasResumedOnce) {
            userPresenter.refresh(MBApplication.mainActivity,
                onSuccess = ActionRunner(this, checkForPopup, 3),
                onError = MultiplexConsumer(userPresenter, checkForPopup, 22))
        }
        else checkForPopup.accept(showGreetingPopupIfNeeded())
    }
}
