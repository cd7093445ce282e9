package com.syrino.android.app.network

import android.annotation.SuppressLint
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.constants.ServerErrorPolicy
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.data.json.body.CommentBody
import com.syrino.android.data.json.body.ServerLogBody
import com.syrino.android.data.json.body.UserAccessTokenBody
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.live.logging.body.LivestreamLogBody
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.reactions.data.UpdateReactionBody
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Suppresses the WrongConstant lint check for the whole object.
 */
@SuppressLint("WrongConstant")
object NetworkPresenter
{
    // Looked up on each access, so every call uses whatever service CommandExecutor holds at that
    // moment.
    private val commandService get() =  CommandExecutor.getCommandService()

    //region ----- Publishing/Syncing with Server -----

    @JvmStatic
    fun searchCustomFieldSegments(
        handler: SubscriptionHandler?,
        customFieldId: Long,
        term: String,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<SegmentData>>,
        onError: MNConsumer<CommandError>
    ): Unit = with(NetworkPresenter) {
        // Each member call first checks for a current network and user; on failure onError is
        // called and no request is sent.
        if (rejectIfNoNetworkOrUser(onError)) return

        sendCommand(
            handler,
            commandService.searchCustomFieldSegments(
                userAuthToken,
                currentNetworkId,
                customFieldId,
                term,
                page,
                perPage
            ),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun sendEventLog(
        handler: SubscriptionHandler?,
        body: EventLogBody,
        onSuccess: MNConsumer<Any>?,
        onError: MNConsumer<CommandError>?
    ) {
        // Logging uses BUBBLE_ALL and getUserAuthWithFallback, so it skips the network/user guard
        // and still sends when no user is signed in; both callbacks may be null.
        Command<Any>(ServerErrorPolicy.BUBBLE_ALL).send(
            handler,
            commandService.sendEventLog(AuthUtil.getUserAuthWithFallback(), body),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun sendFirstPairMessage(
        handler: SubscriptionHandler?,
        message: ChatMessageBody,
        onSuccess: MNConsumer<ConversationData>,
        onError: MNConsumer<CommandError>
    ): Unit = with(NetworkPresenter) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            commandService.sendFirstPairMessage(
                currentNetworkId,
                AuthUtil.getUserAuth(),
                true,
                message
            ),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun sendLiveStreamLog(
        handler: SubscriptionHandler?,
        body: LivestreamLogBody,
        livespaceId: Long,
        onSuccess: MNConsumer<Any>?,
        onError: MNConsumer<CommandError>?
    ) {
        // Unlike the other log senders, this reads Network.current().id directly instead of
        // currentNetworkId, and runs without the network/user guard.
        Command<Any>(ServerErrorPolicy.BUBBLE_ALL).send(
            handler,
            commandService.sendLivestreamLog(
                AuthUtil.getUserAuthWithFallback(),
                Network.current().id,
                livespaceId,
                body
            ),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun sendMagicLinkEmail(
        handler: SubscriptionHandler?,
        networkId: Long,
        userCredentials: ExternalUserCredentials,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ): Unit = with(NetworkPresenter) {
        // No rejectIfNoNetworkOrUser guard: the magic link is requested before any user exists, so
        // the caller supplies networkId and the app-level appAuth2 is sent instead of a user
        // token.
        sendCommand(
            handler,
            commandService.sendMagicLinkEmail(
                networkId,
                appAuth2,
                UserAccessTokenBody.createFromCredentials(userCredentials)
            ),
            MNConsumer { onSuccess.run() },
            onError
        )
    }

    @JvmStatic
    fun sendMessage(
        handler: SubscriptionHandler?,
        conversationId: Long,
        message: ChatMessageBody,
        replyToId: Long?,
        onSuccess: MNConsumer<ChatMessageData>,
        onError: MNConsumer<CommandError>
    ): Unit = with(NetworkPresenter) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            commandService.sendMessage(
                currentNetworkId,
                conversationId,
                replyToId,
                true,
                userAuthToken,
                message
            ),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun sendServerLog(
        handler: SubscriptionHandler?,
        body: ServerLogBody,
        onSuccess: MNConsumer<Any>?,
        onError: MNConsumer<CommandError>?
    ) {
        Command<Any>(ServerErrorPolicy.BUBBLE_ALL).send(
            handler,
            commandService.sendServerLog(AuthUtil.getUserAuthWithFallback(), body),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun signOut(
        handler: SubscriptionHandler?,
        networkId: Long,
        userToken: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ): Unit = with(NetworkPresenter) {
        // The token passed in is wrapped as a bearer value here rather than taken from the current
        // session, so a network and user other than the current ones can be signed out.
        val userAuth = AuthUtil.formatBearer(userToken)
        sendCommand(
            handler,
            commandService.userAccessToken(networkId, userAuth),
            MNConsumer { onSuccess.run() },
            onError
        )
    }

    @JvmStatic
    fun synchronizeSSOUser(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<UserData>,
        onError: MNConsumer<CommandError>
    ): Unit = with(NetworkPresenter) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            commandService.syncSSOUser(
                currentNetworkId,
                userAuthToken,
                Any()
            ),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun unBlacklistMember(
        handler: SubscriptionHandler?,
        memberId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ): Unit = with(NetworkPresenter) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            commandService.unBlacklistMember(
                currentNetworkId,
                memberId,
                userAuthToken
            ),
            MNConsumer { onSuccess.run() },
            onError
        )
    }

    @JvmStatic
    fun unBlacklistPost(
        handler: SubscriptionHandler?,
        postId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ): Unit = with(NetworkPresenter) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            commandService.unBlacklistPost(
                currentNetworkId,
                postId,
                userAuthToken
            ),
            MNConsumer { onSuccess.run() },
            onError
        )
    }

    @JvmStatic
    fun unCheerComment(
        handler: SubscriptionHandler?,
        postId: Long,
        commentId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ): Unit = with(NetworkPresenter) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            commandService.unCheerComment(
                currentNetworkId,
                postId,
                commentId,
                userAuthToken
            ),
            MNConsumer { onSuccess.run() },
            onError
        )
    }

    @JvmStatic
    fun unCheerPost(
        handler: SubscriptionHandler?,
        postId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ): Unit = with(NetworkPresenter) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            commandService.unCheerPost(
                currentNetworkId,
                postId,
                userAuthToken
            ),
            MNConsumer { onSuccess.run() },
            onError,
            ServerErrorPolicy.BUBBLE_AND_HANDLE
        )
    }

    @JvmStatic
    fun unFollowUser(
        handler: SubscriptionHandler?,
        memberId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ): Unit = with(NetworkPresenter) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            commandService.unFollowUser(
                currentNetworkId,
                memberId,
                userAuthToken
            ),
            MNConsumer { onSuccess.run() },
            onError
        )
    }

    @JvmStatic
    fun unlinkWallet(
        handler: SubscriptionHandler?,
        wallet: Wallet,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ): Unit = with(NetworkPresenter) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            commandService.unlinkWallet(
                currentNetworkId,
                wallet.id,
                userAuthToken
            ),
            MNConsumer { onSuccess.run() },
            onError
        )
    }

    @JvmStatic
    fun updateChatReaction(
        handler: SubscriptionHandler?,
        conversationId: Long,
        messageId: Long,
        emojiReaction: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ): Unit = with(NetworkPresenter) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            commandService.updateChatReaction(
                userAuthToken,
                currentNetworkId,
                conversationId,
                messageId,
                UpdateReactionBody(emojiReaction)
            ),
            MNConsumer { onSuccess.run() },
            onError
        )
    }

    @JvmStatic
    fun updateComment(
        handler: SubscriptionHandler?,
        postId: Long,
        commentId: Long,
        replyToId: Long?,
        body: CommentBody,
        onSuccess: MNConsumer<CommentData>,
        onError: MNConsumer<CommandError>
    ): Unit = with(NetworkPresenter) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            commandService.updateComment(
                currentNetworkId,
                postId,
                commentId,
                replyToId,
                userAuthToken,
                body
            ),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun updateCommentReaction(
        handler: SubscriptionHandler?,
        spaceId: Long,
        postId: Long,
        commentId: Long,
        reaction: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ): Unit = with(NetworkPresenter) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            commandService.updateCommentReaction(
                userAuthToken,
                currentNetworkId,
                postId,
                commentId,
                UpdateReactionBody(reaction)
            ),
            MNConsumer { onSuccess.run() },
            onError
        )
    }

    @JvmStatic
    fun updateDeviceToken(
        handler: SubscriptionHandler?,
        deviceToken: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ): Unit = with(NetworkPresenter) {
        // Runs without the network/user guard and authenticates with appAuth2, so the device token
        // can be registered before sign-in; the body key must stay "device_token".
        sendCommand(
            handler,
            commandService.updateInstallation(
                appAuth2,
                mapOf("device_token" to deviceToken)
            ),
            MNConsumer { onSuccess.run() },
            onError
        )
    }

    @JvmStatic
    fun updatePost(
        handler: SubscriptionHandler?,
        draftPost: DraftPost<out PostCard>,
        onSuccess: MNConsumer<PostData>,
        onError: MNConsumer<CommandError>
    ): Unit = with(NetworkPresenter) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            commandService.updatePost(
                currentNetworkId,
                draftPost.originalPost.getPostId(),
                userAuthToken,
                buildPostBody(draftPost)
            ),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun updatePostProgress(
        handler: SubscriptionHandler?,
        postId: Long,
        state: String?,
        onSuccess: MNConsumer<CourseProgressData>,
        onError: MNConsumer<CommandError>
    ): Unit = with(NetworkPresenter) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            commandService.updatePostProgress(currentNetworkId, postId, userAuthToken, state),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun updatePostReaction(
        handler: SubscriptionHandler?,
        postId: Long,
        reaction: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ): Unit = with(NetworkPresenter) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            commandService.updatePostReaction(
                userAuthToken,
                currentNetworkId,
                postId,
                UpdateReactionBody(reaction)
            ),
            MNConsumer { onSuccess.run() },
            onError
        )
    }

    @JvmStatic
    fun updatePostToDraft(
        handler: SubscriptionHandler?,
        postId: Long,
        onSuccess: MNConsumer<PostData>,
        onError: MNConsumer<CommandError>
    ): Unit = with(NetworkPresenter) {
        if (rejectIfNoNetworkOrUser(onError)) return
        // Reuses the general updatePost endpoint with a partial body; only id and status are sent,
        // and status is set to "draft".
        sendCommand(
            handler,
            commandService.updatePost(
                currentNetworkId, postId, userAuthToken,
                mapOf("id" to postId, "status" to "draft")
            ),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun updateSpaceLastSeen(
        handler: SubscriptionHandler?,
        spaceId: Long,
        lastSeenIds: List<String>,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ): Unit = with(NetworkPresenter) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            commandService.updateSpace(
                currentNetworkId,
                spaceId,
                userAuthToken,
                mapOf("last_seen_feed_ids" to lastSeenIds)
            ),
            MNConsumer { onSuccess.run() },
            onError
        )
    }

    @JvmStatic
    fun updateSpaceNotificationSetting(
        handler: SubscriptionHandler?,
        spaceId: Long,
        receiveNotifications: Boolean,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ): Unit = with(NetworkPresenter) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            commandService.updateSpace(
                currentNetworkId,
                spaceId,
                userAuthToken,
                mapOf("receive_notifications" to receiveNotifications)
            ),
            MNConsumer { onSuccess.run() },
            onError
        )
    }
}
