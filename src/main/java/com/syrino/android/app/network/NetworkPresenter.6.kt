package com.syrino.android.app.network

import android.annotation.SuppressLint
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.finance.PaymentsSummaryData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.gamification.data.GiftTransactionData
import com.syrino.android.features.reactions.data.UsersReactionsData
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlin.jvm.JvmStatic
import kotlin.jvm.functions.Function1

@SuppressLint("WrongConstant")
object NetworkPresenter {

    /**
     * When subscription intervals exist, they are requested as part of the summary.
     */
    @JvmStatic
    fun getPaymentsSummary(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<PaymentsSummaryData>,
        onError: MNConsumer<CommandError>
    ) {
        // If there is no current network or user, this returns at once; onError is handed to the
        // guard so the caller still hears back.
        if (rejectIfNoNetworkOrUser(onError)) return

        val observable = CommandExecutor.getCommandService().getPaymentsSummary(
            authToken = userAuthToken,
            networkId = currentNetworkId,
            requestSubscriptions = this.hasSubscriptionIntervals()
        )

        sendCommand(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getPendingBundles(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        val observable = CommandExecutor.getCommandService().getPendingBundles(
            authToken = userAuthToken,
            networkId = currentNetworkId
        )

        sendCommand(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getPost(
        handler: SubscriptionHandler?,
        postId: Long,
        getReactions: Boolean = false,
        onSuccess: MNConsumer<PostData>,
        onError: MNConsumer<CommandError>
    ) {
        // There is no network-or-user guard here. The space id comes from the intermediate network
        // rather than currentNetworkId, and the auth token falls back through AuthUtil. Segments
        // are always requested.
        val observable = CommandExecutor.getCommandService().getPost(
            spaceId = Network.intermediate(true).id,
            postId = postId,
            hasSegments = true,
            hasReactions = getReactions,
            authToken = AuthUtil.getActiveAuthWithFallback()
        )

        sendCommand(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getPostUsersReactionsWithEmoji(
        handler: SubscriptionHandler,
        spaceId: Long,
        postId: Long,
        baseEmoji: String,
        page: Int,
        perPage: Int,
        onSuccess: Function1<ListData<UsersReactionsData>, Unit>,
        onError: Function1<CommandError, Unit>
    ) {
        // The Kotlin function callbacks are wrapped in MNConsumer so this call can share the same
        // guard and sendCommand path as the other methods. The guard gets its own wrapper
        // instance, separate from the one passed to sendCommand.
        if (rejectIfNoNetworkOrUser(MNConsumer<CommandError> { onError(it) })) return

        val observable = CommandExecutor.getCommandService().getPostUsersReactions(
            userAuthToken,
            currentNetworkId,
            postId,
            baseEmoji,
            page,
            perPage
        )

        sendCommand(
            handler,
            observable,
            MNConsumer<ListData<UsersReactionsData>> { onSuccess(it) },
            MNConsumer<CommandError> { onError(it) }
        )
    }

    @JvmStatic
    fun getPreviousEventInstance(
        handler: SubscriptionHandler?,
        eventId: Long,
        instanceIndex: String?,
        onSuccess: MNConsumer<EventInstanceData>,
        onError: MNConsumer<CommandError>
    ) {
        // instanceIndex may be null and is passed on as the collection id unchanged.
        if (rejectIfNoNetworkOrUser(onError)) return

        val observable = CommandExecutor.getCommandService().getPreviousEventInstance(
            networkId = currentNetworkId ,
            eventId = eventId,
            collectionId = instanceIndex,
            authToken = userAuthToken
        )

        sendCommand(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getPreviousMessages(
        handler: SubscriptionHandler?,
        conversationId: Long,
        maxMessageId: Long?,
        replyToId: Long?,
        reconnected: Boolean,
        pageSize: Int,
        areThreadsEnabled: Boolean,
        onSuccess: MNConsumer<ListData<ChatMessageData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        // This loads older messages, so only the upper bound maxMessageId is set, and the since
        // and min bounds stay null. replyToId narrows the result to a thread's replies, and null
        // leaves it unnarrowed. pageSize is passed as the page argument.
        val observable = CommandExecutor.getCommandService().getMessages(
            networkId = currentNetworkId,
            conversationId = conversationId,
            authToken = userAuthToken,
            maxMessageId = maxMessageId,
            sinceMessageId = null,
            minMessageId = null,
            repliesToMessageId = replyToId,
            reconnectionMode = reconnected,
            responseAsActivity = true,
            threadsEnabled = areThreadsEnabled,
            page = pageSize
        )
        sendCommand(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getPublicAnswerers(
        handler: SubscriptionHandler?,
        postId: Long,
        choiceId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<List<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        val observable = CommandExecutor.getCommandService().getPublicAnswerers(
            userAuthToken,
            currentNetworkId,
            postId,
            choiceId,
            page,
            perPage
        )

        // The service answers with a list wrapper; callers only get its members
        sendCommand(handler, observable, MNConsumer { onSuccess.accept(it.data) }, onError)
    }

    @JvmStatic
    fun getPurchasedBundle(
        handler: SubscriptionHandler?,
        bundleId: Long,
        onSuccess: MNConsumer<PurchasedBundleData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        val observable = CommandExecutor.getCommandService().getPurchasedBundle(
            networkId = currentNetworkId,
            purchasedBundleId = bundleId,
            authToken = userAuthToken
        )

        sendCommand(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getPurchases(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        val observable = CommandExecutor.getCommandService().getPurchases(
            networkId = currentNetworkId,
            authToken = userAuthToken
        )

        sendCommand(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getReceivedGifts(
        handler: SubscriptionHandler?,
        userId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<GiftTransactionData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        val observable = CommandExecutor.getCommandService().getReceivedGiftsTransactions(
            userAuthToken,
            currentNetworkId,
            userId,
            page,
            perPage
        )

        sendCommand(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getReferralLink(
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNConsumer<ReferralLinkData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        val observable = CommandExecutor.getCommandService().getReferralLink(
            currentNetworkId,
            spaceId,
            userAuthToken
        )

        sendCommand(handler, observable, onSuccess, onError)
    }

    /**
     * The default arguments are evaluated when the method is called. User.current() is read before
     * the guard runs, so that read happens even if the guard then rejects the call.
     */
    @JvmStatic
    fun getReferredMembers(
        handler: SubscriptionHandler?,
        userId: Long = User.current().id,
        spaceId: Long = currentNetworkId,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // currentNetworkId is always sent as the network, while spaceId is sent separately; the
        // two match only when the default is used.
        val observable = CommandExecutor.getCommandService().getReferredMembers(
            currentNetworkId,
            spaceId,
            userId,
            userAuthToken,
            page,
            perPage
        )

        sendCommand(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getSegment(
        handler: SubscriptionHandler?,
        segmentId: Long,
        onSuccess: MNConsumer<SegmentData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        val observable = CommandExecutor.getCommandService().getSegment(
            networkId = currentNetworkId,
            segmentId = segmentId,
            authToken = userAuthToken
        )

        sendCommand(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getSentGifts(
        handler: SubscriptionHandler?,
        userId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<GiftTransactionData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        val observable = CommandExecutor.getCommandService().getSentGiftsTransactions(
            userAuthToken,
            currentNetworkId,
            userId,
            page,
            perPage
        )

        sendCommand(handler, observable, onSuccess, onError)
    }

    /**
     * handler defaults to null, so callers may run this without a subscription handler.
     */
    @JvmStatic
    fun getSimilarMembers(
        handler: SubscriptionHandler? = null,
        userId: Long = User.current().id,
        spaceId: Long = currentNetworkId,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        val observable = CommandExecutor.getCommandService().getSimilarMembers(
            userAuthToken,
            currentNetworkId,
            spaceId,
            userId,
            page,
            perPage
        )

        sendCommand(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getSingleComment(
        handler: SubscriptionHandler?,
        postId: Long,
        commentId: Long,
        getReactions: Boolean = false,
        onSuccess: MNConsumer<CommentData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // postId is sent as the discussion id and commentId as the entry id. Reactions are only
        // included when getReactions is set, and it defaults to false.
        val observable = CommandExecutor.getCommandService().getSingleComment(
            networkId = currentNetworkId,
            discussionId = postId,
            entryId = commentId,
            includeReactions = getReactions,
            authToken = userAuthToken
        )

        sendCommand(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getSpace(
        handler: SubscriptionHandler?,
        spaceId: Long,
        inviteToken: String?,
        referralToken: String?,
        onSuccess: MNConsumer<Space>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // referralToken and inviteToken are both optional and are forwarded as given. The
        // subscription flag follows hasSubscriptionIntervals, as in getPaymentsSummary.
        val observable = CommandExecutor.getCommandService().getSpace(
            currentNetworkId,
            spaceId,
            userAuthToken,
            referralToken,
            inviteToken,
            this.hasSubscriptionIntervals()
        )

        // The raw response is turned into a Space model before reaching the caller
        sendCommand(handler, observable, MNConsumer { onSuccess.accept(Space.create(it)) }, onError)
    }

    @JvmStatic
    fun getSpaceAllMembers(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        queryOptions: MemberQueryOptions?,
        term: String?,
        excludeUserIds: MutableList<Long>?,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {

        // Unlike most calls here, this one has no network-or-user guard. It uses the intermediate
        // network and the active auth with a fallback, so it can still run when userAuthToken is
        // not available.
        val observable = CommandExecutor.getCommandService().getSpaceAllMembers(
            networkId = Network.intermediate(true).id,
            spaceId = spaceId,
            authToken = AuthUtil.getActiveAuthWithFallback(),
            sort = queryOptions?.filterQueryValue,
            query = if (term.isNullOrEmpty()) null else term,
            purchasingMemberIds = excludeUserIds,
            page = page,
            perPage = perPage
        )

        sendCommand(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getSpaceEventInstances(
        handler: SubscriptionHandler?,
        spaceId: Long,
        listType: String,
        lastInstanceIndex: String?,
        perPage: Int,
        onSuccess: MNConsumer<ListData<EventInstanceData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // Only the exact string "past" counts as a past list; any other value, including a
        // different case, is treated as a future list. The cursor goes into pastId for past lists
        // and into futureId otherwise, so the other id is always null. Page is always null because
        // paging runs on the instance cursor, not on a page number.
        val isPastInstances = "past" == listType
        val observable = CommandExecutor.getCommandService().getSpaceEventInstances(
            networkId = currentNetworkId,
            spaceId = spaceId,
            type = listType,
            authToken = userAuthToken,
            futureId = if (isPastInstances) null else lastInstanceIndex,
            pastId = if (isPastInstances) lastInstanceIndex else null,
            perPage = perPage,
            page = null
        )

        sendCommand(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getSpaceMembersBySegment(
        handler: SubscriptionHandler?,
        segmentId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        val observable = CommandExecutor.getCommandService().getSpaceMembersBySegment(
            networkId = currentNetworkId,
            segmentId = segmentId,
            authToken = userAuthToken,
            page = page,
            perPage = perPage
        )

        sendCommand(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getSpaceMembersNearYou(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // The final null leaves the service's last optional argument unset.
        val observable = CommandExecutor.getCommandService().getSpaceMembersNearYou(
            currentNetworkId,
            spaceId,
            userAuthToken,
            page,
            perPage,
            null
        )

        sendCommand(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getSpaceNewMembers(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        val observable = CommandExecutor.getCommandService().getSpaceNewMembers(
            currentNetworkId,
            spaceId,
            userAuthToken,
            page,
            perPage
        )

        sendCommand(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getSpacePresenceMembers(
        handler: SubscriptionHandler?,
        spaceId: Long,
        tagId: Long?,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // A negative tag id is sent as null, so the request carries no tag filter. Null and any id
        // of zero or more pass through unchanged. For example, -1 becomes null, while 0 and 7 stay
        // as they are.
        val sanitizedTagId = if (tagId == null || tagId > -1L) tagId else null
        val observable = CommandExecutor.getCommandService().getSpacePresenceMembers(
            networkId = currentNetworkId,
            spaceId = spaceId,
            authToken = userAuthToken,
            tagId = sanitizedTagId
        )

        sendCommand(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getSpaceTopMembers(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        val observable = CommandExecutor.getCommandService().getSpaceTopMembers(
            currentNetworkId,
            spaceId,
            userAuthToken,
            page,
            perPage
        )

        sendCommand(handler, observable, onSuccess, onError)
    }

}
