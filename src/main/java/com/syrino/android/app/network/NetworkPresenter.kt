package com.syrino.android.app.network

import android.annotation.SuppressLint
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.constants.BlacklistTypes
import com.syrino.android.data.constants.PollType
import com.syrino.android.data.constants.ServerErrorPolicy
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.CommunityCreationData
import com.syrino.android.data.json.body.BlacklistTypeBody
import com.syrino.android.data.json.body.UserBody
import com.syrino.android.data.json.body.UserInfoBody
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.live.data.CreateLiveSpaceData
import com.syrino.android.features.live.data.body.LiveSpaceBody
import com.syrino.android.features.reactions.data.DeleteReactionBody
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlin.jvm.JvmStatic
import org.apache.commons.lang3.StringUtils

/**
 * Every network call below first runs rejectIfNoNetwork, which stops the request and reports
 * through onError. The exceptions are createNetwork, createTokenAndGetConfiguration and
 * deleteAccount, which skip that check.
 */
@SuppressLint("WrongConstant")
object NetworkPresenter {

    @JvmStatic
    fun answerPoll(
        handler: SubscriptionHandler?,
        postId: Long,
        choice: ChoiceBodyData,
        onSuccess: MNConsumer<AnswerData>,
        onError: MNConsumer<CommandError>,
        includeAttemptData: Boolean = false

    ) {
        // Setting saw_poll_results to true is always sent with the answer. The
        // include_quiz_attempt flag is false unless the caller asks for attempt data.
        if (rejectIfNoNetwork(onError)) return
        val observable = CommandExecutor.getCommandService().answerPoll(
            getCurrentNetworkId(),
            postId,
            getUserAuthToken(),
            mapOf(
                Pair("choice_id", choice.id),
                Pair("saw_poll_results", true),
                Pair("value", choice.value),
                Pair("include_quiz_attempt", includeAttemptData)
            )
        )
        sendCommand(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun archiveConversation(
        handler: SubscriptionHandler?,
        conversationId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetwork(onError)) return
        val observable = CommandExecutor
            .getCommandService()
            .archiveConversation(
                getCurrentNetworkId(),
                conversationId,
                getUserAuthToken()
            )
        // The response body is discarded, and the caller's action runs only on success.
        sendCommand(handler, observable, MNConsumer { onSuccess.run() }, onError)
    }

    /**
     * Builds the request map for saving a draft post, comment or poll. A key left out of the map
     * is not sent, while a key set to an empty string is sent as empty, which is how an existing
     * attachment gets cleared.
     */
    private fun buildPostBody(post: DraftPost): HashMap<String, Any?> {
        val body = hashMapOf<String, Any?>()

        // String content for a post/comment
        val finalizedContent = post.finalizeContent()
        if (StringUtils.isNotBlank(finalizedContent)) {
            body["text"] = finalizedContent
        }

        // set the presence of any (new or existing) attachments
        val hasImage = (post.hasUploadedImageAsset || (post.hasExistingImage && !post.deleteExistingAttachment))
        val hasFile = (post.hasUploadedFileAsset || (post.hasExistingFile && !post.deleteExistingAttachment))
        val hasLink = (post.hasResolvedLink || (post.hasExistingLink && !post.deleteExistingAttachment))

        val imagePresentExclusively = (hasImage && !hasFile && !hasLink)
        val filePresentExclusively = (!hasImage && hasFile && !hasLink)
        val linkPresentExclusively = (!hasImage && !hasFile && hasLink)

        // type for a post/comment
        body["type"] = post.postType

        if ("introduction" != post.postType) {
            //add video
            if (post.hasUploadedVideoAsset || post.hasExistingVideo) {
                // An existing video that is kept wins over a newly uploaded one. When the deletion
                // flag is set, an uploaded video is used instead, and if there is none the id is
                // sent empty.
                if (post.hasExistingVideo && !post.deleteExistingAttachment) {
                    body["main_video_external_asset_id"] = post.existingVideo.id
                } else if (post.hasUploadedVideoAsset) {
                    body["main_video_external_asset_id"] = post.attachedVideoAsset.id
                } else if (post.deleteExistingAttachment) {
                    body["main_video_external_asset_id"] = String.empty()
                }
                // The captions flag is sent only for quick posts and only when the attachment is
                // not being deleted.
                if (!post.deleteExistingAttachment) {
                    (post as? DraftQuickPost)?.let {
                        body["main_video_captions_enabled"] = it.isCaptionsEnabled
                    }
                }
            }

            // When the existing attachment is marked for deletion and nothing new replaces it,
            // every attachment id is sent empty so the image, file and link are all cleared
            // together.
            if (post.deleteExistingAttachment && !post.hasNewAttachment) {
                clearImageAttachmentFields(body)
                body["file_id"] = String.empty()
                body["embedded_link_id"] = String.empty()
            }
            // if new attachments are present, or any existing attachment is not marked as pending deletion, build the attachment set
            else if (post.hasNewAttachment || (post.hasExistingAttachment && !post.deleteExistingAttachment)) {
                // Exactly one attachment kind is written. If more than one of image, file and link
                // is present, none of the three branches matches and no attachment keys are set.
                if (imagePresentExclusively) {
                // add image
                    val mainImageId = if (post.newAsset().isNotEmpty()) post.newAsset().id else post.existingImage.id
                    body["file_id"] = String.empty()
                    body["embedded_link_id"] = String.empty()
                    body["main_image_id"] = mainImageId
                    // An aspect ratio is sent only for a cropped image on a quick post. In every
                    // other case it is sent empty, so any stored ratio is reset.
                    val aspectRatioStr = if ((post is DraftQuickPost) && post.hasCroppedImage) post.imageAspectRatio else String.empty()
                    body["main_image_aspect_ratio"] = aspectRatioStr

                } else if (filePresentExclusively) {

                // add file
                    val fileId = if (post.newAsset().isNotEmpty()) post.newAsset().id else post.existingFile.id
                    clearImageAttachmentFields(body)
                    body["embedded_link_id"] = String.empty()
                    body["file_id"] = fileId

                } else if (linkPresentExclusively) {
                // add link
                    val linkId = if (post.hasResolvedLink) post.newLink.id.toLong()
                    else if (post.hasExistingLink && !post.deleteExistingAttachment) post.existingLink.id.toLong()
                    else String.empty()

                    clearImageAttachmentFields(body)
                    body["file_id"] = String.empty()
                    body["embedded_link_id"] = linkId
                }
            }

            if (post.tagsList.isNotEmpty()) {
                val activeTagData = ArrayList<Any>()
                for (tag in post.tagsList) {
                    // Client-side-only tags and poll tags are left out of the request. If every
                    // tag is filtered, an empty list is still sent.
                    if (!tag.isClientSideOnly && tag.type != "Poll") {
                        activeTagData.add(tag.tagData)
                    }
                }

                body["tags"] = activeTagData
            }

            body["notify_all_members"] = post.notifyAllMembers
        }

        // Poll fields are added after the generic post fields and overwrite "text". This also
        // applies to introduction posts, since this block sits outside the introduction check.
        if (post is DraftPoll && post.pollType != StringUtils.EMPTY) {
            body["kind"] = post.postType
            body["poll_treatment"] = PollType.getPollTreatment(post.pollType)
            body["answer_type"] = PollType.getAnswerType(post.pollType)

            //Choices, remove images
            val cleanChoicesList = ArrayList<ChoiceBodyData>()
            // Only the text of each choice is copied into a fresh ChoiceBodyData, so any image or
            // other field on a choice is dropped.
            post
                .choicesList
                .forEach { choice ->
                    val choiceImg = ChoiceBodyData()
                    choiceImg.text = choice.text
                    cleanChoicesList.add(choiceImg)
                }

            body["choices"] = cleanChoicesList
            body["public_answers"] = post.areAnswersPublic
            body["title"] = post.content
            body["text"] = StringUtils.EMPTY //  The text is represented by the title

        }

        return body
    }

    /**
     * Image id and aspect ratio are always cleared as a pair, so a stale ratio is never left
     * behind without its image.
     */
    private fun clearImageAttachmentFields(body: HashMap<String, Any?>) {
        body["main_image_id"] = String.empty()
        body["main_image_aspect_ratio"] = String.empty()
    }

    @JvmStatic
    fun blacklistMember(
        handler: SubscriptionHandler?,
        memberId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetwork(onError)) return
        val observable = CommandExecutor
            .getCommandService()
            .blacklistMember(
                getCurrentNetworkId(),
                memberId,
                getUserAuthToken()
            )
        sendCommand(handler, observable, MNConsumer { onSuccess.run() }, onError)
    }

    @JvmStatic
    fun blacklistPost(
        handler: SubscriptionHandler?,
        postId: Long,
        blacklistType: BlacklistTypes,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetwork(onError)) return
        val observable = CommandExecutor
            .getCommandService()
            .blacklistPost(
                getCurrentNetworkId(),
                postId,
                getUserAuthToken(),
                BlacklistTypeBody(blacklistType))
        sendCommand(handler, observable, MNConsumer { onSuccess.run() }, onError)
    }

    @JvmStatic
    fun buyBundle(
        handler: SubscriptionHandler?,
        bundleId: Long,
        planId: Long,
        bundleToken: String?,
        taxId: String?,
        wallet: String?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetwork(onError)) return
        val observable = CommandExecutor
            .getCommandService()
            .buyBundle(
                getCurrentNetworkId(),
                bundleId,
                planId,
                bundleToken,
                taxId.takeUnless { taxId.isNullOrBlank() },
                if (wallet.isNotBlankOrNull()) wallet else null,
                getUserAuthToken()
            )
        sendCommand(handler, observable, MNConsumer { onSuccess.run() }, onError)
    }

    @JvmStatic
    val appAuth: String
        get() = AuthUtil.getAppAuth()

    @JvmStatic
    fun cancelBundle(
        handler: SubscriptionHandler?,
        bundleId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetwork(onError)) return
        val observable = CommandExecutor
            .getCommandService()
            .cancelBundle(
                getCurrentNetworkId(),
                bundleId,
                getUserAuthToken()
            )
        sendCommand(handler, observable, MNConsumer { onSuccess.run() }, onError)
    }

    @JvmStatic
    fun changeBundlePlan(
        handler: SubscriptionHandler?,
        bundleId: Long,
        newPlanId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetwork(onError)) return
        val observable = CommandExecutor
            .getCommandService()
            .changeBundlePlan(
                getCurrentNetworkId(),
                bundleId,
                newPlanId,
                getUserAuthToken()
            )
        sendCommand(handler, observable, MNConsumer { onSuccess.run() }, onError)
    }

    @JvmStatic
    fun cheerComment(
        handler: SubscriptionHandler?,
        postId: Long,
        commentId: Long,
        onSuccess: MNConsumer<CheerData?>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetwork(onError)) return
        val observable = CommandExecutor
            .getCommandService()
            .cheerComment(
                getCurrentNetworkId(),
                postId,
                commentId,
                getUserAuthToken(),
                Any()
            )
        sendCommand(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun cheerPost(
        handler: SubscriptionHandler?,
        postId: Long,
        onSuccess: MNConsumer<CheerData?>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetwork(onError)) return
        val observable = CommandExecutor
            .getCommandService()
            .cheerPost(
                getCurrentNetworkId(),
                postId,
                getUserAuthToken(),
                Any()
            )
        // Unlike cheerComment, this call uses BUBBLE_AND_HANDLE, so server errors take that policy
        // rather than the default one.
        sendCommand(handler, observable, onSuccess, onError, ServerErrorPolicy.BUBBLE_AND_HANDLE)
    }

    @JvmStatic
    fun createLiveSpace(
        handler: SubscriptionHandler?,
        parentSpaceId: Long,
        body: LiveSpaceBody,
        onSuccess: MNConsumer<CreateLiveSpaceData?>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetwork(onError)) return
        val observable = CommandExecutor.getCommandService()
            .createLiveSpace(
                getUserAuthToken(),
                getCurrentNetworkId(),
                parentSpaceId,
                body
            )

        // BUBBLE_PAYMENT is used here because creating a live space goes through its own payment
        // error path.
        sendCommand(handler, observable, onSuccess, onError, ServerErrorPolicy.BUBBLE_PAYMENT)
    }

    @JvmStatic
    fun createNetwork(
        handler: SubscriptionHandler?,
        user: UserBody,
        onSuccess: MNConsumer<CommunityCreationData>,
        onError: MNConsumer<CommandError>
    ) {
        // This call uses the app-level auth and not a user token, because no network or user
        // session exists yet.
        val observable = CommandExecutor.getCommandService().createNetwork(appAuth, user)
        sendCommand(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun createTokenAndGetConfiguration(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<AppConfigData>,
        onError: MNConsumer<CommandError>
    ) {
        // The token is created with the initial auth, then stored, and only after that is the
        // configuration fetched. getAppAuth must be read inside flatMap, after setNewApiToken, so
        // that it returns the new token.
        val getTokenObservable = CommandExecutor.getCommandService()
            .createApplicationToken(AuthUtil.getInitialAuth(), UserInfoBody())
            .flatMap { tokenData: TokenData ->
                AuthUtil.setNewApiToken(tokenData.apiToken)
                CommandExecutor.getCommandService().getAppConfiguration(AuthUtil.getAppAuth())
            }

        // The same token-then-config chain is used as the retry source. A 401 response reruns the
        // whole chain, which creates a fresh token.
        Command<AppConfigData>(ServerErrorPolicy.BUBBLE_ALL).sendWithRetry(handler, getTokenObservable, onSuccess, onError, getTokenObservable, 401)
    }

    @JvmStatic
    fun createWallet(
        handler: SubscriptionHandler?,
        createWalletBody: CreateWalletBody,
        onSuccess: MNConsumer<Wallet>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetwork(onError)) return
        val observable = CommandExecutor.getCommandService().createWallet(getCurrentNetworkId(), createWalletBody, getUserAuthToken())
        sendCommand(handler, observable, onSuccess, onError)
    }

    /**
     * This reads the current network at call time, so each request targets whichever network is
     * active when it is sent.
     */
    fun getCurrentNetworkId(): Long = Network.current().id

    @JvmStatic
    fun deleteAccount(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // This uses the networkId passed by the caller, not the current network, and it runs
        // without the network-availability check.
        val observable = CommandExecutor
            .getCommandService()
            .deleteUser(
                networkId,
                getUserAuthToken()
            )
        sendCommand(handler, observable, MNConsumer { onSuccess.run() }, onError)
    }

    @JvmStatic
    fun deleteChatReaction(
        handler: SubscriptionHandler?,
        conversationId: Long,
        messageId: Long,
        emojiReaction: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetwork(onError)) return
        val observable = CommandExecutor.getCommandService().deleteChatReaction(
            getUserAuthToken(),
            getCurrentNetworkId(),
            conversationId,
            messageId,
            DeleteReactionBody(emojiReaction)
        )
        sendCommand(handler, observable, MNConsumer { onSuccess.run() }, onError)
    }

    @JvmStatic
    fun deleteComment(
        handler: SubscriptionHandler?,
        postId: Long,
        commentId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetwork(onError)) return
        val observable = CommandExecutor.getCommandService().deleteComment(
            getCurrentNetworkId(),
            postId,
            commentId,
            getUserAuthToken()
        )
        sendCommand(handler, observable, MNConsumer { onSuccess.run() }, onError)
    }

}
