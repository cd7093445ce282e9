/*
 * Extends the feed screen for a single space. It adds a themed header with an optional
 * member-presence avatar bar, an end-of-feed footer, and a filter-count indicator on the title. It
 * also controls the floating new-activity badge, which is driven from three places: the first page
 * of a fetch, fragment resume, and the app returning from the background. These three share
 * hasFetched, lastLatestCheckMillis and latestCheckPending. While a background check is pending,
 * updateNewActivityBadge returns at once, so the loading badge stays until the check's callback
 * clears the flag. Branding refresh reloads the primary space context and repaints the status bar.
 */
package com.syrino.android.features.feed.screens

import android.content.Intent

import androidx.annotation.CallSuper
import androidx.lifecycle.lifecycleScope

import com.google.common.util.concurrent.f1
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.feed.query.SpaceFeedFilter
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.api.AppBackgroundingListener

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.launch

abstract class BaseSpaceFeedFragment :
    BaseFeedFragment(),
    SpaceContext,
    AppBackgroundingListener {

    val headerComponent: ContainerComponent = ContainerComponent.create()
    val avatarBarComponent = AvatarBarComponent(AvatarBarModel())
    /**
     * Set by the first fetch; until then onResume leaves the badge alone.
     */
    private var hasFetched = false
    /**
     * Time of the last new-activity check in epoch milliseconds, or -1 if no check has run.
     */
    private var lastLatestCheckMillis = -1L
    /**
     * True from the start of a new-activity check until its callback runs; badge updates are
     * blocked meanwhile.
     */
    private var latestCheckPending = false

    fun addFeedEndFooter() {
        with(feedComponent.model) {
            feedFooter.run {
                // Clearing first means repeated calls do not stack up footers.
                clearChildren()
                val model = TextModel().apply {
                    styleResourceId = R.style.Title3_HeadingMedium
                    color = MNColor.grey_5.ifDarkLight(MNColor.textTertiaryColor)
                    text = MNString.fromStringRes(R.string.you_have_reached_the_end)
                }
                val component = TextComponent(model)
                component.withMarginsRes(R.dimen.spacing_xl, null, R.dimen.spacing_2xl, null)
                addChild(component)
            }
        }
    }

    fun addHeader(space: OwnableSpace) {
        with(feedComponent.model) {
            feedHeader.run {
                // Both the header slot and the header container are cleared, so calling addHeader
                // again rebuilds them instead of adding duplicates.
                clearChildren()

                headerComponent.clearChildren()

                headerComponent.run {
                    style = ContainerComponent.Style.BACKGROUND_COLOR
                    // The header background follows the space theme, and statusBarColor reads its
                    // color from the same theme.
                    model.setColorFromThemeHeader(space.theme)
                }

                addChild(headerComponent)

                // Off by default; subclasses turn the presence bar on by overriding
                // shouldShowPresenceBar.
                if (shouldShowPresenceBar()) {
                    avatarBarComponent.apply {
                        with(model) {
                            showSeeMore = showPresenceSeeMoreButton()
                            // Each call creates a new presence source and starts its monitoring.
                            // Its observation coroutine runs in the fragment's lifecycleScope, so
                            // it is cancelled along with that scope.
                            dataSource = onCreateMemberPresence().apply {
                                // The bar's loading state is dismissed whenever the presence data
                                // changes.
                                dataChangedHandler = { dismissLoadingState() }
                                registerPresenceMonitoring()

                                lifecycleScope.launch {
                                    observeMemberPresence(
                                        presence = this@apply,
                                        model = this@with
                                    )
                                }
                            }
                            onAvatarClickListener = MNDebouncer().debouncedBiConsumer { _, avatar -> val id = avatar.id
                                // Avatars that carry the fallback id get a toast instead of a
                                // profile screen.
                                if (id != FALLBACK_MEMBER_ID_VALUE) {
                                    launchProfile(profileId = id, parent = avatarBarComponent)
                                } else {
                                    showToast(R.string.hidden_from_others)
                                }
                            }
                            onSeeMoreClickListener = MNDebouncer().debouncedConsumer { onSeeMoreClicked() }
                            // While the bar is touched (it is true), the host stops intercepting
                            // scroll so the bar keeps the gesture.
                            onTouchChangedListener = MNConsumer {
                                toggleHostScrollIntercept(!it)
                            }
                        }

                        withTopPaddingRes(R.dimen.spacing_s)
                        // Scroll intercepting is switched back on once the bar has rendered.
                        onRenderComplete = { toggleHostScrollIntercept(true) }
                    }
                    addChild(avatarBarComponent)
                }
                renderAndPopulate()
            }
        }
    }

    open fun showPresenceSeeMoreButton(): Boolean {
        return true
    }

    open fun shouldShowPresenceBar(): Boolean {
        return false
    }

    open fun onSeeMoreClicked() {
        SpaceMembersFragment.create(primarySpaceContext).show()
    }

    override fun shouldNotifyChildScrollNotifierParent(): Boolean {
        return true
    }

    open fun onCreateMemberPresence(): MemberPresence {
        return MemberPresence.createForSpace(primarySpaceContext.id)
    }

    override fun onSetupComponents() {
        // super runs first so the feed component's model is set up before the footer is written
        // into it.
        super.onSetupComponents()
        addFeedEndFooter()
        // Each feed-update broadcast refreshes the title.
        addBroadcastObserver("event:data:feed_update") {
            refreshHostTitle()
        }
    }

    @CallSuper
    override fun onAfterFetch(firstPage: Boolean, count: Int) {
        // Records that data has loaded, which lets onResume update the badge from then on.
        hasFetched = true

        if (firstPage) {
            // Only the main space's default feed counts as having shown the latest activity. For
            // it, the badge is dismissed and the displayed feed is tracked.
            if (feedModel.isQueryDefaultSpaceFeed(mainSpace)) {
                dismissNewActivityBadge()
                mainSpaceAsOwnableSpace?.feedFeature?.trackDisplayedLatestFeed(feedModel)
            }

            // This runs for every first page, so a badge may reappear if the space feed is still
            // stale and not throttled.
            updateNewActivityBadge(allCaughtUp = false)
        }
    }

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)
        paintStatusBarIfNeeded()
        refreshFilterCount()
    }

    override fun refreshBranding(onComplete: MNAction) {
        // Both callbacks call onComplete, so the branding task finishes whether the refresh
        // succeeds or fails; only success repaints the status bar.
        primarySpaceContext.refresh(
            this,
            {
                paintStatusBarIfNeeded()
                onComplete.run()
            },
            {
                onComplete.run()
            }
        )
    }

    open fun launchFeedFilterEditor(spaceFeedFilter: SpaceFeedFilter) {
        FeedQueryFragment.newInstance(
            spaceContext = primarySpaceContext,
            filter = spaceFeedFilter,
            feed = feedModel
        ).show()
    }

    /** The filter button: opens the editor on the feed's filter (only space feed queries have one). */
    fun updateFilter() {
        (feedModel.query as? SpaceFeedQuery)?.filter?.let { launchFeedFilterEditor(it) }
    }

    /** The invite button: the invite screen of the feed's space. */
    fun inviteMembers() {
        InviteFragment.createForSpace(primarySpaceContext.id).show()
    }

    fun refreshFilterCount() {
        // The feed model is unset until onSetupFeedComponent runs, so early calls do nothing.
        if (!isFeedModelInitialized()) return

        val spaceFeedFilter = (feedModel.query as? SpaceFeedQuery)?.let {
            it.filter
        } ?: run {
            // A non-space query or a missing filter leaves the indicator untouched.
            return
        }

        titleComponent.model.setRightIconIndicator(
            "ID:Primary_Right_Action",
            spaceFeedFilter.filterAndSortCount
        )

        if (!spaceFeedFilter.isDefault()) {
            // The delayed action is scheduled 500 ms later, and only when the filter differs from
            // the default.
            runWithDelay(500L, f1(this, 5))
        }
    }

    override fun scrollToTop() {
        feedComponent.scrollToTop()
    }

    override fun shouldHaveTitleComponent(): Boolean {
        // onSetupTitleComponent and onRefreshTitleComponent therefore skip the title for any other
        // kind of space.
        return primarySpaceContext is Network
    }

    open val mainSpace: Space
        get() = primarySpaceContext

    val mainSpaceAsOwnableSpace: OwnableSpace?
        get() = OwnableSpace.get(mainSpace.id).let {
            if (it.isValid) {
                it
            } else {
                null
            }
        }

    @CallSuper
    override fun onAfterDynamicAdd() {
        // No-op
    }

    @CallSuper
    override fun onAfterDynamicRemove() {
        // No-op
    }

    override val statusBarColor: MNColor get() {
        return primarySpaceContext.theme.headerColor
    }

    override fun onResume() {
        super.onResume()

        // super.onResume has already added the drawer listener; the badge is refreshed only after
        // at least one fetch.
        if (hasFetched) {
            updateNewActivityBadge(allCaughtUp = false)
        }
    }

    override fun onAppResumed(backgroundedDurationMillis: Long) {
        // Reload the whole feed when the app stayed in the background longer than the data refresh interval
        if (backgroundedDurationMillis > AppConfig.dataRefreshMinutes.toDuration(DurationUnit.MINUTES).inWholeMilliseconds) {
            feedComponent.refresh()
        } else {
            // A check runs at most once every 60,000 ms. Example: a last check 30,000 ms ago is
            // skipped and one 90,000 ms ago triggers a new check, while the -1 marker forces the
            // first check.
            val lastCheckMillis = System.currentTimeMillis() - lastLatestCheckMillis
            val isLastCheckInvalid = lastCheckMillis > 60_000 || lastLatestCheckMillis < 0

            if (isLastCheckInvalid) {
                lastLatestCheckMillis = System.currentTimeMillis()
                // The flag is set before the loading badge appears, so updateNewActivityBadge
                // leaves that badge alone while the check runs.
                latestCheckPending = true
                feedComponent.showLoadingLatestBadge()
                primarySpaceContext.feedFeature.checkFeedForNewActivity(
                    {
                        // The flag must be cleared before the update, or updateNewActivityBadge
                        // would return early. With allCaughtUp set to true, the caught-up badge
                        // shows unless the feed is stale and not throttled.
                        latestCheckPending = false
                        updateNewActivityBadge(allCaughtUp = true)
                    },
                    false
                )
            }
        }
    }

    fun updateNewActivityBadge(allCaughtUp: Boolean) {
        // A pending check calls back into this method once it is done, so skipping here loses no
        // update.
        if (latestCheckPending) {
            return
        }

        mainSpaceAsOwnableSpace?.run {
            // A stale, unthrottled feed gets a new-activity badge whose tap refreshes the feed.
            // Otherwise the caught-up badge shows only when the caller asked for it, and in every
            // other case the badge is hidden.
            if (feedFeature.isSpaceFeedStale() &&
                !feedFeature.shouldNewActivityBeThrottled
            ) {
                feedComponent.showNewActivityBadge { feedComponent.refresh() }
            } else if (allCaughtUp) {
                feedComponent.showAllCaughtUpBadge()
            } else {
                dismissNewActivityBadge()
            }
        }
    }

    /** Whether the feed's floating badge is up (only a shown badge's dismissal is tracked). */
    fun isFloatingBadgeEnabled(): Boolean = feedComponent.recyclerComponent.model.shouldShowFloatingBadge

    fun dismissNewActivityBadge() {
        mainSpaceAsOwnableSpace?.let {
            // Dismissal is tracked only when a badge was showing, but the badge is hidden either
            // way; without an ownable space nothing happens.
            if (isFloatingBadgeEnabled()) {
                it.feedFeature.trackNewActivityBadgeDismissed()
            }

            feedComponent.hideFloatingBadge()
        }
    }

    companion object
}
