/*
 * SolmeBex is a space kind that adds a collection position, per-feature objects, join and leave,
 * and pending-invite flags to OwnableSpace. Its companion turns a space id into a SolmeBex through
 * the shared Spaces cache. A cached instance is reused, finishing its course-content load first if
 * that has not happened yet. Anything else is fetched as a generic OwnableSpace, and the result is
 * accepted only if it turns out to be a SolmeBex. EMPTY is the null object that get returns when
 * nothing matches: its actions fail with a generic error, and its setters do nothing.
 */
package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.OnAfterFetchHandler
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.features.api.Chat
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.spaces.features.api.EventPage
import com.syrino.android.app.models.spaces.features.api.Hashtab
import com.syrino.android.app.models.spaces.features.api.SpacePage
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.Flowable
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.flexspaces.data.SolmeBexTinyData
import com.syrino.android.presenters.utils.SubscriptionHandler

import java.io.Serializable

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

interface SolmeBex : OwnableSpace, Serializable, OnAfterFetchHandler, Flowable<SolmeBex>
{
    val position: Int
    val collectionId: Long
    val canNavigateToSpace: Boolean

    val chatFeature : Chat<*>
    val courseFeature : Course<*>
    val eventPageFeature : EventPage<*>
    val spacePageFeature : SpacePage<*>
    val hashtabFeature: Hashtab<*>

    val hasCourse: Boolean
    var receiveNotifications : Boolean
    val hasFetchedCourseContent: Boolean
    /**
     * The checks run in order, and the first that matches decides. If Chime is unavailable, or
     * this space already has an online live, the answer is false whatever the user's role.
     * Otherwise the inherited rule or a role-specific flag can grant it. For example, a host on a
     * space with SPACE_HOST_LIVE_STREAM_CREATION enabled gets true even when super returns false.
     */
    override val canCurrentUserGoLive: Boolean
        get() = when
        {
            !AppUtil.hasChimeAvailable() -> false
            Network.current().onlineLiveSpaces.hasOnlineLive(this) -> false

            else -> {
                // Each role needs its own flag, so a host is not covered by the moderator flag. A
                // user who is both can qualify through either one.
                val canHostGoLive = isHost && Network.current().isFeatureFlagEnabled(FeatureFlag.SPACE_HOST_LIVE_STREAM_CREATION)
                val canModeratorGoLive = isModerator && Network.current().isFeatureFlagEnabled(FeatureFlag.SPACE_MODERATOR_LIVE_STREAM_CREATION)
                super.canCurrentUserGoLive || canHostGoLive || canModeratorGoLive
            }
        }

    fun updateCollection(collectionId: Long)

    fun join(
        subscriptionHandler: SubscriptionHandler?,
        onJoinSuccess: MNAction,
        onError : MNConsumer<CommandError>)

    fun leave(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>)

    fun hasPendingInvite(): Boolean
    fun hasPendingInviteRequest() : Boolean
    fun setHasPendingInvite(pending: Boolean)
    fun setHasPendingInviteRequest(pending: Boolean)
    fun toSolmeBexTiny(): SolmeBexTinyData
    fun toSearchResultData() : SearchResultData
    /**
     * Reads the space's own feature flag, while EMPTY overrides it to a constant false.
     */
    val shouldShowExploreTabFirst: Boolean
        get() = isFeatureFlagEnabled(FeatureFlag.MEMBER_LIST_EXPLORE_TAB_FIRST)

    /**
     * Every result reaches the callbacks as a SolmeBex or a CommandError, never as another space
     * kind.
     */
    companion object : SpaceRepository<SolmeBex>
    {
        // @JvmStatic lets Java code call these as static methods on SolmeBex instead of through
        // the Companion.
        @JvmStatic
        override fun getOrFetch(
            handler: SubscriptionHandler?,
            spaceId: Long,
            inviteToken: String?,
            referralToken: String?,
            onSuccess: MNConsumer<SolmeBex>,
            onError: MNConsumer<CommandError>
            )
        {
            // The safe cast treats a cached entry of another space kind like a missing one, so it
            // goes to refresh rather than being reused.
            val space = Spaces.get(spaceId) as? SolmeBex

            when
            {
                //Space is already a SolmeBex
                space != null -> when
                {
                    // A fully loaded cached instance succeeds at once, without a fetch. Otherwise
                    // onAfterFetch completes the load, and only then is the same instance passed
                    // to onSuccess.
                    space.hasFetchedCourseContent -> onSuccess.accept(space)
                    else -> space.onAfterFetch(
                        handler = handler,
                        onSuccess = MNAction { onSuccess.accept(space) },
                        onError = onError)
                }

                // Space is not in the cache, fetch it
                else ->
                    refresh(
                        handler = handler,
                        spaceId = spaceId,
                        inviteToken = inviteToken,
                        referralToken = referralToken,
                        onSuccess = onSuccess,
                        onError = onError
                        )
            }
        }

        /** [refresh] without invite or referral token (the form Java callers use). */
        @JvmStatic
        override fun refresh(
            handler: SubscriptionHandler?,
            spaceId: Long,
            onSuccess: MNConsumer<SolmeBex>,
            onError: MNConsumer<CommandError>)
        {
            // Forwards null for both tokens, so the generic fetch path runs without invite or
            // referral context.
            refresh(handler, spaceId, null, null, onSuccess, onError)
        }

        @JvmStatic
        override fun refresh(
            handler: SubscriptionHandler?,
            spaceId: Long,
            inviteToken: String?,
            referralToken: String?,
            onSuccess: MNConsumer<SolmeBex>,
            onError: MNConsumer<CommandError>)
        {
            // An instance that fails isValid goes to the generic fetch below. On that path, a
            // fetched OwnableSpace that is not a SolmeBex becomes a genericError on onError
            // instead of reaching onSuccess.
            val space = get(spaceId).takeIf { it.isValid }
            when
            {
                space != null ->
                {
                    // Refreshes the cached object in place and then reports that same instance.
                    // The invite and referral tokens are not used on this path.
                    space.refresh(
                        handler = handler,
                        onSuccess = MNAction { onSuccess.accept(space) },
                        onError = onError
                        )
                }
                else ->
                {
                    // Not a valid cached SolmeBex, fetch it as a generic space
                    OwnableSpace.refresh(
                        handler = handler,
                        spaceId = spaceId,
                        inviteToken = inviteToken,
                        referralToken = referralToken,
                        onSuccess = MNConsumer<OwnableSpace> { ownableSpace ->
                            if (ownableSpace is SolmeBex) onSuccess.accept(ownableSpace)
                            else onError.accept(CommandError.genericError())
                        },
                        onError = onError
                        )
                }
            }
        }

        @JvmStatic
        override fun get(spaceId: Long): SolmeBex
        {
            // Never null: a missing or non-SolmeBex entry yields EMPTY, and callers check isValid
            // to tell them apart.
            return Spaces.get(spaceId) as? SolmeBex ?: EMPTY
        }
    }

    /**
     * OwnableSpace.EMPTY supplies every OwnableSpace member not overridden here. The overrides
     * below give neutral values: empty features, false booleans, and -1 for position and
     * collectionId.
     */
    object EMPTY : SolmeBex, OwnableSpace by OwnableSpace.EMPTY
    {
        override val chatFeature: Chat<*>
            get() = Chat.EMPTY

        override val courseFeature: Course<*>
            get() = Course.EMPTY

        override val canNavigateToSpace: Boolean
            get() = false
        override val hasCourse: Boolean
            get() = false
        // This is a stored property on a singleton, so a value written to it stays and is seen by
        // every holder of EMPTY.
        override var receiveNotifications: Boolean = false
        override val eventPageFeature: EventPage<*>
            get() = EventPage.EMPTY
        override val spacePageFeature: SpacePage<*>
            get() = SpacePage.EMPTY
        override val hashtabFeature: Hashtab<*>
            get() = Hashtab.EMPTY
        override val type: String
            get() = ""
        // The flow starts at EMPTY itself, and nothing here ever emits another value.
        override val flow: StateFlow<SolmeBex> = MutableStateFlow<SolmeBex>(this).asStateFlow()
        override val position: Int
            get() = -1
        override val collectionId: Long
            get() = -1
        override val hasFetchedCourseContent: Boolean
            get() = false
        override val shouldShowExploreTabFirst: Boolean
            get() = false

        // Deliberately empty, so EMPTY keeps collectionId at -1 whatever is passed.
        override fun updateCollection(collectionId: Long)
        {

        }

        override fun toSolmeBexTiny(): SolmeBexTinyData
        {
            // Each call returns a new default-constructed instance, not data taken from this
            // object.
            return SolmeBexTinyData()
        }

        override fun toSearchResultData(): SearchResultData
        {
            return SearchResultData()
        }

        // Always reports genericError and never calls onJoinSuccess, so callers see a failure
        // instead of silence.
        override fun join(
            subscriptionHandler: SubscriptionHandler?,
            onJoinSuccess: MNAction,
            onError: MNConsumer<CommandError>)
        {
            onError.accept(CommandError.genericError())
        }

        // Like join, this always fails through onError and never calls onSuccess.
        override fun leave(
            subscriptionHandler: SubscriptionHandler?,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>)
        {
            onError.accept(CommandError.genericError())
        }

        override fun hasPendingInvite() = false

        override fun hasPendingInviteRequest() = false

        // Does nothing, so hasPendingInvite stays false after any call.
        override fun setHasPendingInvite(pending: Boolean)
        {

        }

        // Does nothing, so hasPendingInviteRequest stays false after any call.
        override fun setHasPendingInviteRequest(pending: Boolean)
        {

        }

        // Always fails, so a caller that waits for EMPTY to finish loading gets genericError
        // instead of success.
        override fun onAfterFetch(
            handler: SubscriptionHandler?,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>)
        {
            onError.accept(CommandError.genericError())
        }
    }
}
