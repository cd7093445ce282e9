package com.syrino.android.app.network

import app.actions7.BundleMembershipConsumer

import android.annotation.SuppressLint

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.MobileAccessToken
import com.syrino.android.data.json.MorePostsData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.NotifyAllData
import com.syrino.android.data.json.OnboardingData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.features.flexspaces.data.SolmeBexMicroWithRoleData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlin.jvm.JvmStatic

/**
 * One stateless entry point for network GET requests. Each method builds a service call and hands
 * it to sendCommand with the caller's handler, success consumer and error consumer. No method
 * returns a value; results arrive only through the consumers.
 */
@SuppressLint("WrongConstant")
@StabilityInferred(parameters = 1)
object NetworkPresenter {

    // region GETs

    @JvmStatic
    fun getLiveSpaces(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<LiveSpaceData>>,
        onError: MNConsumer<CommandError>,
    ) {
        // Every method that uses currentNetworkId or userAuthToken runs this guard first. When it
        // returns true the request is never sent, and the rejection is expected to reach the
        // caller through onError.
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getLiveSpaces(userAuthToken, currentNetworkId),
            onSuccess,
            onError,
        )
    }

    @JvmStatic
    fun getLocationSuggestions(
        handler: SubscriptionHandler?,
        networkId: Long,
        page: Int,
        perPage: Int,
        searchTerm: String,
        onSuccess: MNConsumer<ListData<LocationData>>,
        onError: MNConsumer<CommandError>,
    ) {
        // No guard here: the caller supplies networkId explicitly and the user auth is looked up
        // for that network, not for the current one.
        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getLocationSuggestions(
                    networkId,
                    AuthUtil.getUserAuth(networkId),
                    page,
                    perPage,
                    searchTerm,
                ),
            onSuccess,
            onError,
        )
    }

    @JvmStatic
    fun getMaintenanceMessage(
        handler: SubscriptionHandler?,
        url: String,
        onResult: MNConsumer<String>,
    ) {
        // Split the URL into its base and its last path segment
        val index = url.lastIndexOf("/") + 1
        val base = url.substring(0, index)
        val finalSegment = url.substring(index)
        // Uses a one-off service bound to the derived base URL rather than the shared command
        // service, with the extra secure config turned off for this request.
        val dynamicService = CommandExecutor.getDynamicCommandService(
            baseUrl = base,
            addCrediblySecureConfig = false,
        )
        // Both outcomes go to the same consumer: success passes the maintenance text, failure
        // passes the exception's localized message. A caller therefore cannot tell an error
        // message from a maintenance message by the callback alone.
        Command().send(
            handler,
            dynamicService.getMaintenanceMessage(url = finalSegment),
            { onResult(it.maintenance) },
            { onResult(it.localizedMessage) },
        )
    }

    @JvmStatic
    fun getMember(
        handler: SubscriptionHandler?,
        memberId: Long,
        onSuccess: MNConsumer<MemberData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getMember(currentNetworkId, memberId, userAuthToken),
            onSuccess,
            onError,
        )
    }

    @JvmStatic
    fun getMemberConversation(
        handler: SubscriptionHandler?,
        memberIds: List<Long>,
        filters: Array<String>,
        onSuccess: MNConsumer<ConversationData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        // Requests only the first conversation that matches the member ids and tags. The success
        // path reads element 0, so an empty result list throws instead of reaching onError.
        sendCommand(
            handler,
            CommandExecutor.getCommandService().getConversations(
                networkId = currentNetworkId,
                userAuthorization = AuthUtil.getUserAuth(),
                page = 1,
                perPage = 1,
                conversationId = null,
                tags = filters,
                memberIds = memberIds.toTypedArray(),
            ),
            { onSuccess(it.data[0]) },
            onError,
        )
    }

    @JvmStatic
    fun getMemberEventInstances(
        handler: SubscriptionHandler?,
        spaceId: Long,
        memberId: Long,
        lastInstanceIndex: String?,
        perPage: Int,
        onSuccess: MNConsumer<ListData<EventInstanceData>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        // lastInstanceIndex is sent as the paging token. Null is passed through unchanged.
        sendCommand(
            handler,
            CommandExecutor.getCommandService().getMemberEventInstances(
                networkId = currentNetworkId,
                spaceId = spaceId,
                memberId = memberId,
                userAuth = userAuthToken,
                lastInstanceToken = lastInstanceIndex,
                perPage = perPage,
            ),
            onSuccess,
            onError,
        )
    }

    @JvmStatic
    fun getMemberFlexSpaces(
        handler: SubscriptionHandler?,
        memberId: Long,
        onSuccess: MNConsumer<ListData<SolmeBexMicroWithRoleData>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        // The success consumer is wrapped so the result is routed through BundleMembershipConsumer
        // along with memberId before onSuccess sees it.
        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getMemberFlexSpaces(currentNetworkId, memberId, userAuthToken),
            BundleMembershipConsumer(memberId, onSuccess, 1),
            onError,
        )
    }

    @JvmStatic
    fun getMemberPersonalLinks(
        handler: SubscriptionHandler?,
        userId: Long,
        onSuccess: MNConsumer<ListData<EmbeddedLinkData>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getMemberPersonalLinks(currentNetworkId, userId, userAuthToken),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getMembersForMention(
        handler: SubscriptionHandler?,
        page: Int,
        perPage: Int,
        term: String?,
        onSuccess: MNConsumer<List<MemberMention>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getMembersForMention(
                    networkId = currentNetworkId,
                    userAuthorization = userAuthToken,
                    page = page,
                    perPage = perPage,
                    term = term,
                ),
            { onSuccess(it.members) },
            onError,
        )
    }

    @JvmStatic
    fun getMembersNearMember(
        handler: SubscriptionHandler?,
        memberId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        // The current network id is passed as both networkId and spaceId, so this searches near
        // the member at the network level rather than in a particular space.
        sendCommand(
            handler,
            CommandExecutor.getCommandService().getSpaceMembersNearYou(
                networkId = currentNetworkId,
                spaceId = currentNetworkId,
                userAuth = userAuthToken,
                page = page,
                perPage = perPage,
                memberId = memberId,
            ),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getMessage(
        handler: SubscriptionHandler?,
        conversationId: Long,
        messageId: Long,
        threads: Boolean,
        onSuccess: MNConsumer<ChatMessageData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getMessage(
                    networkId = currentNetworkId,
                    conversationId = conversationId,
                    messageId = messageId,
                    isThreadsEnabled = threads,
                    userAuth = userAuthToken,
                ),
            onSuccess,
            onError,
        )
    }

    @JvmStatic
    fun getMessagesRelativeToId(
        handler: SubscriptionHandler?,
        conversationId: Long,
        messageId: Long?,
        replyToId: Long?,
        reconnected: Boolean,
        pageSize: Int,
        areThreadsEnabled: Boolean,
        onSuccess: MNConsumer<ListData<ChatMessageData>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        // This call pages backwards from messageId: maxMessageId is set and minMessageId is left
        // null. Callers pass their own reconnected flag.
        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getMessages(
                    networkId = currentNetworkId,
                    conversationId = conversationId,
                    userAuth = userAuthToken,
                    replyId = null,
                    minMessageId = null,
                    maxMessageId = messageId,
                    nextToReplyId = replyToId,
                    hasConnectivityIssues = reconnected,
                    isVerifyingSendingMessage = true,
                    isThreadsEnabled = areThreadsEnabled,
                    perPage = pageSize,
                ),
            onSuccess,
            onError,
        )
    }

    @JvmStatic
    fun getMissingMessages(
        handler: SubscriptionHandler?,
        conversationId: Long,
        minMessageId: Long?,
        replyToId: Long?,
        pageSize: Int,
        areThreadsEnabled: Boolean,
        onSuccess: MNConsumer<ListData<ChatMessageData>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        // Pages forward from minMessageId, like getNextMessages, but always reports connectivity
        // issues as true instead of taking a reconnected flag.
        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getMessages(
                    networkId = currentNetworkId,
                    conversationId = conversationId,
                    userAuth = userAuthToken,
                    replyId = null,
                    minMessageId = minMessageId,
                    maxMessageId = null,
                    nextToReplyId = replyToId,
                    hasConnectivityIssues = true,
                    isVerifyingSendingMessage = true,
                    isThreadsEnabled = areThreadsEnabled,
                    perPage = pageSize,
                ),
            onSuccess,
            onError,
        )
    }

    @JvmStatic
    fun getMobileUserAccessToken(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<MobileAccessToken>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getMobileUserAccessToken(currentNetworkId, userAuthToken),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getMorePosts(
        handler: SubscriptionHandler?,
        postId: Long,
        onSuccess: MNConsumer<MorePostsData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        // postId is sent as the starting point for the next batch of posts.
        sendCommand(
            handler,
            CommandExecutor.getCommandService().getMorePosts(
                networkId = currentNetworkId,
                begin = postId,
                userAuth = userAuthToken,
            ),
            onSuccess,
            onError,
        )
    }

    @JvmStatic
    fun getNearbyMember(
        handler: SubscriptionHandler?,
        memberId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            CommandExecutor.getCommandService().getNearbyMembers(
                networkId = currentNetworkId,
                memberId = memberId,
                userAuth = userAuthToken,
                page = page,
                perPage = perPage,
            ),
            onSuccess,
            onError,
        )
    }

    @JvmStatic
    fun getNetwork(
        handler: SubscriptionHandler?,
        networkId: Long,
        useUserAuth: Boolean,
        onSuccess: MNConsumer<NetworkData>,
        onError: MNConsumer<CommandError>,
    ) {
        // With useUserAuth set, the user token for networkId is tried first, with a fallback.
        // Otherwise the app-level auth is used, so no signed-in user is needed. Either way the
        // result is forced non-null when the request is built, so a null auth throws before
        // anything is sent.
        val userAuth = when {
            useUserAuth -> AuthUtil.getUserAuthWithFallback(networkId)
            else -> appAuth2
        }

        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getNetworkDetail(
                    networkId = networkId,
                    userAuth = userAuth!!,
                    hasRecurringPrices = hasSubscriptionIntervals(),
                ),
            onSuccess,
            onError,
        )
    }

    @JvmStatic
    fun getNetworks(
        handler: SubscriptionHandler?,
        term: String,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<NetworkData>>,
        onError: MNConsumer<CommandError>,
    ) {
        // Network search is unguarded and uses the app-level auth, so it works with no current
        // network or user.
        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getNetworks(
                    appAuth2,
                    term,
                    page,
                    perPage
                ),
            onSuccess,
            onError,
        )
    }

    @JvmStatic
    fun getNextEventInstance(
        handler: SubscriptionHandler?,
        eventId: Long,
        instanceIndex: String?,
        onSuccess: MNConsumer<EventInstanceData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        // A null instanceIndex is passed through as a null next token.
        sendCommand(
            handler,
            CommandExecutor.getCommandService().getNextEventInstance(
                networkId = currentNetworkId,
                eventId = eventId,
                nextToken = instanceIndex,
                userAuth = userAuthToken,
            ),
            onSuccess,
            onError,
        )
    }

    @JvmStatic
    fun getNextMessages(
        handler: SubscriptionHandler?,
        conversationId: Long,
        minMessageId: Long?,
        replyToId: Long?,
        reconnected: Boolean,
        pageSize: Int,
        areThreadsEnabled: Boolean,
        onSuccess: MNConsumer<ListData<ChatMessageData>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        // Pages forward from minMessageId and passes the caller's reconnected flag through as
        // hasConnectivityIssues.
        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getMessages(
                    networkId = currentNetworkId,
                    conversationId = conversationId,
                    userAuth = userAuthToken,
                    replyId = null,
                    minMessageId = minMessageId,
                    maxMessageId = null,
                    nextToReplyId = replyToId,
                    hasConnectivityIssues = reconnected,
                    isVerifyingSendingMessage = true,
                    isThreadsEnabled = areThreadsEnabled,
                    perPage = pageSize,
                ),
            onSuccess,
            onError,
        )
    }

    @JvmStatic
    fun getNotificationMembers(
        handler: SubscriptionHandler?,
        notificationId: Long,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getNotificationMembers(
                    userAuth = userAuthToken,
                    networkId = currentNetworkId,
                    communicationId = notificationId
                ),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getNotifications(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<NotificationData>>,
        onError: MNConsumer<CommandError>,
        page: Int,
        perPage: Int,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            CommandExecutor.getCommandService().getNotifications(
                userAuth = userAuthToken,
                networkId = currentNetworkId,
                page = page,
                perPage = perPage,
            ),
            onSuccess,
            onError,
        )
    }

    @JvmStatic
    fun getNotifyAllCount(
        handler: SubscriptionHandler?,
        networkId: Long,
        spaceId: Long,
        onSuccess: MNConsumer<NotifyAllData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        // The guard still requires a current network and user, yet the request goes to the
        // networkId argument. That network may differ from the current one, while the token is
        // still the current user's.
        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getNotifyAllCount(
                    networkId = networkId,
                    spaceId = spaceId,
                    userAuth = userAuthToken,
                ),
            onSuccess,
            onError,
        )
    }

    @JvmStatic
    fun getOnboarding(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<OnboardingData>,
        onError: MNConsumer<CommandError>,
    ) {
        // Onboarding uses the app-level auth and has no network or user guard, so it can run
        // before sign-in.
        sendCommand(
            handler,
            CommandExecutor.getCommandService().getOnboarding(appAuth2),
            onSuccess,
            onError,
        )
    }

    @JvmStatic
    fun getOtherPurchases(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getOtherPurchases(userAuthToken, currentNetworkId),
            onSuccess,
            onError,
        )
    }

    @JvmStatic
    fun getPastSubscriptions(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getPastSubscriptions(userAuthToken, currentNetworkId),
            onSuccess,
            onError
        )
    }

    // endregion
}
