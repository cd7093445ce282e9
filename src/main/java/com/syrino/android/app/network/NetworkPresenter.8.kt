package com.syrino.android.app.network

import app.actions7.BundleMembershipConsumer
import app.network.callbacks.CallbackConsumer
import app.consumers2.ActionConsumer
import consumers.EmbeddedLinkConsumer
import app.consumers2.SwitchConsumer

import android.annotation.SuppressLint

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.ServerErrorPolicy
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PasswordStrengthData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.SpaceRequestData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.VideoProgressData
import com.syrino.android.data.json.body.CommentBody
import com.syrino.android.data.json.body.EventMessageBody
import com.syrino.android.data.json.body.RatePasswordBody
import com.syrino.android.data.json.body.ReportMemberBody
import com.syrino.android.data.json.body.RequestHashtagsBody
import com.syrino.android.data.json.body.SavedPostBody
import com.syrino.android.data.json.body.UserAccessTokenBody
import com.syrino.android.data.json.body.UserBody
import com.syrino.android.data.json.body.VideoProgressBody
import com.syrino.android.extensions.orNullIfBlank
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.search.constants.SearchSortOrderType
import com.syrino.android.features.search.constants.SearchSortType
import com.syrino.android.presenters.utils.SubscriptionHandler

import kotlin.jvm.JvmStatic

import org.apache.commons.lang3.StringUtils

// Static helpers that send network commands for events, posts, comments, users,
// search and hashtags.
@SuppressLint("WrongConstant")
object NetworkPresenter
{
    // region EVENTS

    @JvmStatic
    fun messageAllEvent(
        handler: SubscriptionHandler?,
        eventId: Long,
        instanceIndex: String?,
        rsvpStatuses: List<RsvpResponse>,
        message: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // Most commands stop here and report through onError when there is no current network or
        // no signed-in user. Nothing is sent in that case.
        if (rejectIfNoNetworkOrUser(onError)) { return }

        // Blank or null instance indexes are sent as null rather than as an empty string. RSVP
        // statuses go over the wire as their raw values.
        val observable = CommandExecutor.commandService.messageAllEvent(
            getCurrentNetworkId(),
            eventId,
            EventMessageBody(
                rsvpStatuses.map { it.value },
                message,
                instanceIndex.takeIf { StringUtils.isNotBlank(it) }),
            getUserAuthToken())

        sendCommand(handler, observable, CallbackConsumer(29, onSuccess), onError)
    }
    // endregion

    @JvmStatic
    fun movePost(
        handler: SubscriptionHandler?,
        postId: Long,
        space: TagData,
        keepInteractions: Boolean,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) { return }

        // Sends a partial update that replaces the post's tags with the single target space. The
        // "recreate" flag is the inverse of keepInteractions, so keeping interactions means the
        // post is not recreated.
        sendCommand(handler, CommandExecutor.commandService.patchPost(getUserAuthToken(), getCurrentNetworkId(), postId, mapOf(
            "tags" to arrayOf(space),
            "recreate" to !keepInteractions)), CallbackConsumer(27, onSuccess), onError)
    }

    // region SAVE POST

    @JvmStatic
    fun post(
        handler: SubscriptionHandler?,
        draftPost: DraftPost<out PostCard>,
        onSuccess: MNConsumer<PostData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) { return }

        // The draft is converted to a request body before the call, so any failure in that
        // conversion happens before anything is sent.
        val observable = CommandExecutor.commandService.post(getCurrentNetworkId(), getUserAuthToken(), buildPostBody(draftPost))

        sendCommand(handler, observable, onSuccess, onError)
    }

    // endregion

    // region SAVE COMMENT

    @JvmStatic
    fun postChildComment(
        handler: SubscriptionHandler?,
        postId: Long,
        replyToId: Long,
        body: CommentBody?,
        onSuccess: MNConsumer<CommentData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) { return }

        val observable = CommandExecutor.commandService.postChildComment(getCurrentNetworkId(), postId, replyToId, getUserAuthToken(), body)
        // The reply id, not the post id, is handed to the success consumer.
        sendCommand(handler, observable, BundleMembershipConsumer(replyToId, onSuccess, 3), onError)
    }

    @JvmStatic
    fun postComment(
        handler: SubscriptionHandler?,
        postId: Long,
        body: CommentBody?,
        onSuccess: MNConsumer<CommentData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) { return }

        val observable = CommandExecutor.commandService.postComment(getCurrentNetworkId(), postId, getUserAuthToken(), body)
        // The post id is handed to the success consumer, with a different mode flag than the one
        // child replies use.
        sendCommand(handler, observable, BundleMembershipConsumer(postId, onSuccess, 2), onError)
    }

    // endregion

    // region PASSWORD

    @JvmStatic
    fun ratePassword(
        handler: SubscriptionHandler?,
        email: String,
        password: String,
        onSuccess: MNConsumer<PasswordStrengthData>,
        onError: MNConsumer<CommandError>
    ) {
        // Password rating is authorised with the app credential instead of a user token, so it
        // works before anyone is signed in. It skips the network and user check for the same
        // reason.
        val observable = CommandExecutor.commandService.ratePassword(getAppAuth2(), RatePasswordBody(email, password))

        sendCommand(handler, observable, onSuccess, onError)
    }

    // endregion

    // region NOTIFICATIONS

    @JvmStatic
    fun readNotification(
        handler: SubscriptionHandler?,
        notificationId: Long,
        originMethod: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) { return }

        // A blank origin method is sent as null. The empty object fills the request body that the
        // call requires.
        val observable = CommandExecutor.commandService.readNotification(getUserAuthToken(), getCurrentNetworkId(), notificationId, originMethod.orNullIfBlank(), Any())

        sendCommand(handler, observable, ActionConsumer(8, onSuccess), onError)
    }

    // endregion

    // region VIDEO PROGRESS

    @JvmStatic
    fun recordVideoProgress(
        handler: SubscriptionHandler?,
        postId: Long,
        videoId: Int,
        playheadPosition: Int,
        percentageWatched: Int,
        onSuccess: MNConsumer<VideoProgressData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) { return }

        // The body takes the percentage before the playhead position, which is the reverse of this
        // method's parameter order.
        val observable = CommandExecutor.commandService.recordVideoProgress(
            getCurrentNetworkId(),
            postId,
            getUserAuthToken(),
            VideoProgressBody(videoId, percentageWatched, playheadPosition))

        sendCommand(handler, observable, onSuccess, onError)
    }

    // endregion

    // region SIGNUPS

    @JvmStatic
    fun registerNewUser(
        handler: SubscriptionHandler?,
        networkId: Long,
        user: UserBody,
        onSuccess: MNConsumer<UserData>,
        onError: MNConsumer<CommandError>
    ) {
        // The network id is passed in rather than read from the current network, because the user
        // joins that network during sign-up. Only app credentials are used.
        val observable = CommandExecutor.commandService.createNewUser(networkId, getAppAuth2(), user)

        // Every server error is passed to onError instead of being handled by the default policy.
        // Sign-up screens can then show field-level failures.
        sendCommand(handler, observable, onSuccess, onError, ServerErrorPolicy.BUBBLE_ALL)
    }

    // endregion

    // region SAVED POSTS

    @JvmStatic
    fun removeSavedPost(
        handler: SubscriptionHandler?,
        postId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) { return }

        sendCommand(handler, CommandExecutor.commandService.removeSavedPost(getCurrentNetworkId(), postId, getUserAuthToken()), CallbackConsumer(23, onSuccess), onError)
    }

    // endregion

    @JvmStatic
    fun replyRsvp(
        handler: SubscriptionHandler?,
        postId: Long,
        instanceIndex: String?,
        response: RsvpResponse,
        onSuccess: MNConsumer<Any>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) { return }

        // A null instance index is still sent under "instance_index" rather than dropped.
        sendCommand(handler, CommandExecutor.commandService.replyRsvp(getCurrentNetworkId(), postId, getUserAuthToken(), mapOf(
            "status" to response.value,
            "instance_index" to instanceIndex)), onSuccess, onError)
    }

    // region REPORT MEMBERS

    @JvmStatic
    fun reportMember(
        handler: SubscriptionHandler?,
        memberId: Long,
        blockMemberType: String,
        contextId: Long?,
        contextType: String?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) { return }

        // The body takes the context type before the context id, which is the reverse of the
        // parameter order. Both may be null.
        val observable = CommandExecutor.commandService.reportMember(getUserAuthToken(), getCurrentNetworkId(), memberId, ReportMemberBody(
            blockMemberType,
            contextType,
            contextId))

        sendCommand(handler, observable, ActionConsumer(13, onSuccess), onError)
    }

    // endregion

    // region HASHTAGS

    @JvmStatic
    fun requestHashtags(
        handler: SubscriptionHandler?,
        term: String,
        text: String,
        spaceId: Long,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<ListData<HashtagData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) { return }

        // A blank term is sent as null, while the full text is always sent in the body. Entity
        // type and field go as their raw string codes.
        val observable = CommandExecutor.commandService.requestHashtags(
            getUserAuthToken(),
            getCurrentNetworkId(),
            spaceId,
            term.takeIf { it.isNotBlank() },
            targetEntityType.type,
            targetField.field,
            RequestHashtagsBody(text))

        sendCommand(handler, observable, SwitchConsumer(2, onSuccess), onError)
    }

    // endregion

    // region INVITES

    @JvmStatic
    fun requestInviteForSpace(
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNConsumer<SpaceRequestData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) { return }

        // The empty object fills the required request body. The request itself carries no data
        // beyond the path ids.
        sendCommand(handler, CommandExecutor.commandService.requestInviteForSpace(getCurrentNetworkId(), spaceId, getUserAuthToken(), Any()), onSuccess, onError)
    }

    // endregion

    @JvmStatic
    fun requestNetworkListEmail(
        handler: SubscriptionHandler?,
        email: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // This also runs with app credentials alone and with no network or user check, so a caller
        // can ask for the list by email alone.
        sendCommand(handler, CommandExecutor.commandService.requestNetworkListEmail(getAppAuth2(), mapOf("email" to email)), ActionConsumer(29, onSuccess), onError)
    }

    @JvmStatic
    fun resolveEmbeddedLink(
        handler: SubscriptionHandler?,
        link: String,
        type: String,
        onSuccess: MNBiConsumer<String, EmbeddedLinkData>,
        onError: MNBiConsumer<String, CommandError>
    ) {
        // Success and error are both routed through the same consumer type, each paired with the
        // link. Callers therefore learn which link a result or failure belongs to.
        sendCommand(
            handler,
            CommandExecutor.commandService.resolveEmbeddedLink(getUserAuthToken(), mapOf("url" to link, "type" to type)),
            EmbeddedLinkConsumer(onSuccess, link, 0), EmbeddedLinkConsumer(onError, link, 1))
    }

    @JvmStatic
    fun resolveMuat(
        handler: SubscriptionHandler?,
        networkId: Long,
        muat: String,
        onSuccess: MNConsumer<UserTokenData>,
        onError: MNConsumer<CommandError>
    ) {
        // The mobile user access token is exchanged for user token data on the given network. Only
        // the app credential authorises the call.
        sendCommand(handler, CommandExecutor.commandService.userAccessToken(networkId, getAppAuth2(), UserAccessTokenBody.createFromMobileUserAccessToken(muat)), onSuccess, onError)
    }

    @JvmStatic
    fun restoreNetworkMembership(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<UserData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetwork(onError)) { return }

        // Rejoining the current network uses the space-join endpoint with the network id as the
        // space id. Only the network is checked first, so this runs even without a signed-in user.
        sendCommand(handler, CommandExecutor.commandService.joinSpace(getCurrentNetworkId(), getUserAuthToken(), mapOf("id" to getCurrentNetworkId())), onSuccess, onError)
    }

    // region MISC

    @JvmStatic
    fun savePost(
        handler: SubscriptionHandler?,
        postId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) { return }

        // Saving takes the post id in the body, while removal takes it in the path.
        sendCommand(handler, CommandExecutor.commandService.addSavedPost(getCurrentNetworkId(), getUserAuthToken(), SavedPostBody(postId)), ActionConsumer(27, onSuccess), onError)
    }

    @JvmStatic
    fun saveUser(
        handler: SubscriptionHandler?,
        userData: Map<String, Any?>,
        onSuccess: MNConsumer<UserData>,
        onError: MNConsumer<CommandError>
    ) {
        // Only the network is required here, so a save can go out before the user check that most
        // commands apply.
        if (rejectIfNoNetwork(onError)) { return }

        sendCommand(handler, CommandExecutor.commandService.saveUser(getCurrentNetworkId(), getUserAuthToken(), userData), onSuccess, onError)
    }

    // endregion

    // region SEARCH

    @JvmStatic
    fun search(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        term: String,
        filterTagIds: LongArray?,
        filterTypes: MutableList<String>,
        searchSortType: SearchSortType,
        searchSortOrderType: SearchSortOrderType,
        includeIntroductions: Boolean,
        onSuccess: MNConsumer<ListData<SearchResultData?>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) { return }

        // The sort type and sort order are sent as their raw values. Paging is passed through
        // unchanged.
        sendCommand(
            handler,
            CommandExecutor.commandService.search(
                getCurrentNetworkId(),
                spaceId,
                getUserAuthToken(),
                page,
                perPage,
                term,
                filterTagIds,
                filterTypes,
                searchSortType.value,
                searchSortOrderType.value,
                includeIntroductions),
            onSuccess,
            onError)
    }

    // endregion

}
