/*
 * Turns app actions into calls on the command service and runs each one as a Command, so callers
 * get results only through the success and error consumers they pass in. Almost every method
 * follows one path: a guard (rejectIfNoNetwork or rejectIfNoNetworkOrUser) that reports a missing
 * network or user token to the error consumer and stops; then a service call built from the
 * current network id and an authorization string read at that moment; then sendCommand, which
 * wraps the observable in a Command with a ServerErrorPolicy and sends it under the optional
 * SubscriptionHandler. The object keeps no state of its own. Network, AppSession and AuthUtil are
 * read on every call, so a network switch applies from the next request on. Some methods reshape
 * data on the way: buildPostBody turns a draft into the request map, and several success consumers
 * unwrap, map or pair responses before the caller sees them.
 */
package com.syrino.android.app.network

import com.syrino.android.features.content.shared.data.DraftComment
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
import com.syrino.android.data.json.AppTokenData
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
import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.json.AnnouncementData
import com.syrino.android.data.json.DiscoveryGroupData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NameSuggestionData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.body.EventMessageBody
import com.syrino.android.data.json.body.MemberBody
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.features.ai.json.request.AiChatTextBody
import com.syrino.android.features.ai.json.response.AiChatTextData
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData
import timber.log.Timber
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventExportData
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.LinkData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.customfields.json.CustomFieldData
import com.syrino.android.features.reactions.data.UsersReactionsData
import io.reactivex.Observable
import com.syrino.android.data.json.InviteData
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.data.json.space.GeneratedSegmentData
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.MemberFeedQuery
import com.syrino.android.features.feed.query.PinnedFeedQuery
import com.syrino.android.features.feed.query.SavedPostQuery
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.flexspaces.data.SolmeBexData
import com.syrino.android.features.flexspaces.data.NavigationMenuData
import com.syrino.android.features.gamification.data.GiftTransactionData
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.data.LiveSpaceUsageData
import com.syrino.android.features.search.data.HighlightedHashtagData
import app.consumers2.MemberActionConsumer
import app.consumers2.SwitchConsumer
import app.fetch.ValidatingConsumer
import adapters.CapturingConsumer
import app.actions7.BundleMembershipConsumer
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.MobileAccessToken
import com.syrino.android.data.json.MorePostsData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.NotifyAllData
import com.syrino.android.data.json.OnboardingData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.features.flexspaces.data.SolmeBexMicroWithRoleData
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.finance.PaymentsSummaryData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.data.json.KalturaStoreUploadData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.RestrictedAccessVideoData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.VideoProgressData
import com.syrino.android.data.json.body.TaxBody
import com.syrino.android.data.json.chat.ChatUnreadCountData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.features.live.data.ChimeMeetingData
import app.network.callbacks.CallbackConsumer
import app.consumers2.ActionConsumer
import consumers.EmbeddedLinkConsumer
import com.syrino.android.data.json.PasswordStrengthData
import com.syrino.android.data.json.SpaceRequestData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.body.CommentBody
import com.syrino.android.data.json.body.RatePasswordBody
import com.syrino.android.data.json.body.ReportMemberBody
import com.syrino.android.data.json.body.RequestHashtagsBody
import com.syrino.android.data.json.body.SavedPostBody
import com.syrino.android.data.json.body.UserAccessTokenBody
import com.syrino.android.data.json.body.VideoProgressBody
import com.syrino.android.extensions.orNullIfBlank
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.search.constants.SearchSortOrderType
import com.syrino.android.features.search.constants.SearchSortType
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.data.json.body.ServerLogBody
import com.syrino.android.features.live.logging.body.LivestreamLogBody
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.reactions.data.UpdateReactionBody
import android.graphics.Bitmap
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.KalturaUploadData
import com.syrino.android.data.json.body.AssetUploadBody
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.json.request.AboutMeBody
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeQuestionsData
import com.syrino.android.features.ai.json.request.AiChatArrayBody
import com.syrino.android.features.ai.json.request.AiChatBooleanBody
import com.syrino.android.features.ai.json.response.AiChatArrayData
import com.syrino.android.features.ai.json.response.AiChatBooleanData
import com.syrino.android.features.onboarding.external.models.rest.request.ExternalCreateMembershipStatusBody
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.features.onboarding.internal.models.rest.request.InternalCreateMembershipStatusBody
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessAnswerListData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import com.syrino.android.features.reactions.data.CurrentUserReactionsResponse
import com.syrino.android.features.obberia.json.request.ObbeRiaRequestBody
import com.syrino.android.features.obberia.json.response.ObbeRiaResponseData
import com.syrino.android.features.welcomechecklist.models.json.body.WelcomeChecklistItemBody
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistItemUpdateData
import com.syrino.android.models.utils.UrlUtil
import okhttp3.MultipartBody
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.ObbeRiaTypeData
import com.syrino.android.features.ai.constants.AiSentiment
import com.syrino.android.features.ai.json.request.AiInteractionBody
import com.syrino.android.features.gamification.data.GamificationSummaryData
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.data.request.SendGiftBody
import com.syrino.android.features.indicators.data.IndicatorData
import com.syrino.android.features.indicators.data.NetworkSwitcherIndicatorData
import com.syrino.android.features.mfa.data.MFASetupBody
import com.syrino.android.features.mfa.data.MFASetupTotpBody
import com.syrino.android.features.mfa.data.MFAVerificationBody
import com.syrino.android.features.migration.json.response.EmailValidationData
import com.syrino.android.features.onboarding.models.rest.request.RequestAccessBody
import com.syrino.android.features.profile.data.StreakData
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData

@SuppressLint("WrongConstant")
object NetworkPresenter {

    /**
     * Sends the chosen poll choice for a post. Only the network guard runs here, not the user
     * check that most later methods add, although the user token is still read and sent. The
     * AnswerData from the server reaches onSuccess unchanged.
     */
    @JvmStatic
    fun answerPoll(
        handler: SubscriptionHandler?,
        postId: Long,
        choice: ChoiceBodyData,
        onSuccess: MNConsumer<AnswerData>,
        onError: MNConsumer<CommandError>,
        includeAttemptData: Boolean = false

    ) {
        if (rejectIfNoNetwork(onError)) return
        // The answer body always reports saw_poll_results as true, whatever the caller did.
        // include_quiz_attempt follows includeAttemptData, which defaults to false, so callers
        // that leave it out send false rather than omitting the key.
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

    /**
     * Sends the archive call for one conversation in the current network. The response value is
     * thrown away, because onSuccess is an MNAction that takes no arguments.
     */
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
        // MNAction carries no value, so it is wrapped in an MNConsumer that ignores the response
        // and just runs it. Many methods below use this same adapter whenever their onSuccess is
        // an MNAction.
        sendCommand(handler, observable, MNConsumer { onSuccess.run() }, onError)
    }

    /**
     * Builds the request map that both post() and updatePost(draftPost) send. Keys are added only
     * when a rule below sets them, so a missing key differs from a key set to an empty string; the
     * code writes empty strings when an attachment is being removed or replaced by another kind.
     * The values are of mixed types (strings, ids, booleans, lists), hence Any?. Introduction
     * posts skip the video, attachment, tag and notify steps, while the poll step runs for any
     * post type.
     */
    private fun buildPostBody(post: DraftPost<*>): HashMap<String, Any?> {
        val body = hashMapOf<String, Any?>()

        // String content for a post/comment
        val finalizedContent = post.finalizeContent()
        // Text that is blank or only whitespace is left out completely rather than sent as an
        // empty value. For polls with a pollType, this key is overwritten further down.
        if (StringUtils.isNotBlank(finalizedContent)) {
            body["text"] = finalizedContent
        }

        // set the presence of any (new or existing) attachments
        val hasImage = (post.hasUploadedImageAsset || (post.hasExistingImage && !post.deleteExistingAttachment))
        val hasFile = (post.hasUploadedFileAsset || (post.hasExistingFile && !post.deleteExistingAttachment))
        val hasLink = (post.hasResolvedLink || (post.hasExistingLink && !post.deleteExistingAttachment))

        // An attachment id is written only when exactly one kind is present. With both an image
        // and a link present, all three flags are false, so the attachment branches further down
        // write no image, file or link fields and clear none of them.
        val imagePresentExclusively = (hasImage && !hasFile && !hasLink)
        val filePresentExclusively = (!hasImage && hasFile && !hasLink)
        val linkPresentExclusively = (!hasImage && !hasFile && hasLink)

        // type for a post/comment
        body["type"] = post.postType

        // Introduction posts get only text, type and any poll fields. This whole block, covering
        // video, attachments, tags and notify_all_members, is skipped for them.
        if ("introduction" != post.postType) {
            //add video
            if (post.hasUploadedVideoAsset || post.hasExistingVideo) {
                // A kept existing video takes priority over a new upload. The uploaded id is used
                // only when there is no kept existing video. The id is blanked only when deletion
                // is flagged and nothing was uploaded. Example: existing video, delete flag set,
                // new upload present: the first test fails on the flag, so the uploaded id is
                // sent.
                if (post.hasExistingVideo && !post.deleteExistingAttachment) {
                    body["main_video_external_asset_id"] = post.existingVideo.id
                } else if (post.hasUploadedVideoAsset) {
                    body["main_video_external_asset_id"] = post.attachedVideoAsset.id
                } else if (post.deleteExistingAttachment) {
                    body["main_video_external_asset_id"] = String.empty()
                }
                // The captions flag is sent only for a DraftQuickPost and only when the existing
                // attachment is not marked for deletion. So a quick post that replaces its old
                // video with a new upload sends no main_video_captions_enabled key.
                if (!post.deleteExistingAttachment) {
                    (post as? DraftQuickPost)?.let {
                        body["main_video_captions_enabled"] = it.isCaptionsEnabled
                    }
                }
            }

            // Removal without a replacement clears every kind at once: both image keys, file_id
            // and embedded_link_id all become empty strings. A draft that flags deletion but
            // carries a new attachment falls through to the next branch instead.
            if (post.deleteExistingAttachment && !post.hasNewAttachment) {
                clearImageAttachmentFields(body)
                body["file_id"] = String.empty()
                body["embedded_link_id"] = String.empty()
            }
            // if new attachments are present, or any existing attachment is not marked as pending deletion, build the attachment set
            else if (post.hasNewAttachment || (post.hasExistingAttachment && !post.deleteExistingAttachment)) {
                // Image, file and link are mutually exclusive here. Each branch writes its own id
                // and blanks the fields of the other two kinds, so a request never names two kinds
                // of attachment at once.
                if (imagePresentExclusively) {
                // add image
                    val mainImageId = if (post.newAsset.isNotEmpty()) post.newAsset.id else post.existingImage.id
                    body["file_id"] = String.empty()
                    body["embedded_link_id"] = String.empty()
                    // mainImageId, computed just above, takes the new asset's id when newAsset is
                    // not empty and otherwise the existing image's id, so a fresh upload wins over
                    // a kept image.
                    body["main_image_id"] = mainImageId
                    // An aspect ratio is sent only for a quick post whose image was cropped. In
                    // every other case the key is still written, as an empty string, rather than
                    // left out.
                    val aspectRatioStr = if ((post is DraftQuickPost) && post.hasCroppedImage) post.imageAspectRatio else String.empty()
                    body["main_image_aspect_ratio"] = aspectRatioStr

                } else if (filePresentExclusively) {

                // add file
                    val fileId = if (post.newAsset.isNotEmpty()) post.newAsset.id else post.existingFile.id
                    // File branch: fileId, computed above, prefers the new asset over the existing
                    // file in the same way. The image keys and the link id are blanked so that
                    // only the file remains.
                    clearImageAttachmentFields(body)
                    body["embedded_link_id"] = String.empty()
                    body["file_id"] = fileId

                } else if (linkPresentExclusively) {
                // add link
                    val linkId = if (post.hasResolvedLink) post.newLink.id.toLong()
                    else if (post.hasExistingLink && !post.deleteExistingAttachment) post.existingLink.id.toLong()
                    else String.empty()

                    // Link branch: linkId, computed above, converts the link's id to Long, taking
                    // a newly resolved link first and a kept existing link second. The image keys
                    // and file_id are blanked.
                    clearImageAttachmentFields(body)
                    body["file_id"] = String.empty()
                    body["embedded_link_id"] = linkId
                }
            }

            // Tags are sent only when the draft has any. If every tag is filtered out by the loop
            // below, an empty list is still sent under tags rather than no key at all.
            if (post.tagsList.isNotEmpty()) {
                val activeTagData = ArrayList<Any>()
                for (tag in post.tagsList) {
                    // Tags marked client-side-only and tags whose type is "Poll" are dropped. Only
                    // each remaining tag's tagData goes into the request, in the draft's order.
                    if (!tag.isClientSideOnly && tag.type != "Poll") {
                        activeTagData.add(tag.tagData)
                    }
                }

                body["tags"] = activeTagData
            }

            // Written for every non-introduction post, whether the value is true or false, so the
            // key is never missing for those posts.
            body["notify_all_members"] = post.notifyAllMembers
        }

        // Poll fields apply to any DraftPoll with a non-empty pollType, introductions included,
        // because this test sits outside the block above. kind repeats postType, and PollType
        // derives both the treatment and the answer type from pollType.
        if (post is DraftPoll && post.pollType != StringUtils.EMPTY) {
            body["kind"] = post.postType
            body["poll_treatment"] = PollType.getPollTreatment(post.pollType)
            body["answer_type"] = PollType.getAnswerType(post.pollType)

            //Choices, remove images
            val cleanChoicesList = ArrayList<ChoiceBodyData>()
            // Each choice is copied into a fresh ChoiceBodyData that carries only its text. Images
            // and any other fields set on the draft's choices are therefore never sent.
            post
                .choicesList
                .forEach { choice ->
                    val choiceImg = ChoiceBodyData()
                    choiceImg.text = choice.text
                    cleanChoicesList.add(choiceImg)
                }

            body["choices"] = cleanChoicesList
            body["public_answers"] = post.areAnswersPublic
            // The draft content is sent as the title. Because this runs after the text key was set
            // at the top, the empty text on the next line always wins for polls.
            body["title"] = post.content
            body["text"] = StringUtils.EMPTY //  The text is represented by the title

        }

        return body
    }

    /**
     * Blanks both image keys together, so the image id and its aspect ratio are always cleared as
     * a pair. It is used when all attachments are removed and when a file or link takes the
     * image's place.
     */
    private fun clearImageAttachmentFields(body: HashMap<String, Any?>) {
        body["main_image_id"] = String.empty()
        body["main_image_aspect_ratio"] = String.empty()
    }

    /**
     * Sends the blacklist call for a member of the current network. Only the network guard runs,
     * and the response is discarded once onSuccess has run.
     */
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

    /**
     * Sends the blacklist call for a post, with the chosen BlacklistTypes value wrapped in a
     * BlacklistTypeBody. Only the network guard runs before the request is built.
     */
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

    /**
     * Sends a purchase of one plan of a bundle. Optional values are cleaned up before sending: a
     * null or blank taxId and a null or blank wallet both become null, while bundleToken is passed
     * as given. Example: taxId " " is sent as null, and taxId "12" is sent unchanged.
     */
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

    /**
     * Read from AuthUtil on every access and never cached. The getter is renamed on the JVM
     * because its default name, getAppAuth, would clash with the getAppAuth() function near the
     * end of this object.
     */
    val appAuth: String
        @JvmName("appAuthValue") get() = AuthUtil.getAppAuth()

    /**
     * Sends the cancel call for bundleId in the current network. Only the network guard runs, and
     * onSuccess receives no value.
     */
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

    /**
     * Sends the plan change for a bundle to newPlanId. The current plan is not sent; only the
     * bundle and the target plan are. Only a current network is required.
     */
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

    /**
     * Sends a cheer for a comment on a post. A bare Any() instance fills the body argument, since
     * the ids already travel as separate arguments. onSuccess is typed to accept a null CheerData.
     */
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

    /**
     * Same shape as cheerComment but for a whole post. It is sent under BUBBLE_AND_HANDLE instead
     * of DEFAULT, the same policy unCheerPost uses, so cheering and un-cheering a post follow
     * matching error handling.
     */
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
        sendCommand(handler, observable, onSuccess, onError, ServerErrorPolicy.BUBBLE_AND_HANDLE)
    }

    /**
     * Creates a live space under parentSpaceId from a LiveSpaceBody. In this service call the auth
     * token comes before the network id, unlike most calls above. It is sent under BUBBLE_PAYMENT,
     * as the asset uploads are.
     */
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

        sendCommand(handler, observable, onSuccess, onError, ServerErrorPolicy.BUBBLE_PAYMENT)
    }

    /**
     * Creates a new community from a UserBody. No network or user guard runs, and the call is
     * authorised with the app credential, so it does not depend on a current network being set.
     */
    @JvmStatic
    fun createNetwork(
        handler: SubscriptionHandler?,
        user: UserBody,
        onSuccess: MNConsumer<CommunityCreationData>,
        onError: MNConsumer<CommandError>
    ) {
        val observable = CommandExecutor.getCommandService().createNetwork(appAuth, user)
        sendCommand(handler, observable, onSuccess, onError)
    }

    /**
     * Creates an application token, stores it, and only then fetches the configuration; onSuccess
     * receives just the AppConfigData. No network or user guard runs, since only app credentials
     * are involved.
     */
    @JvmStatic
    fun createTokenAndGetConfiguration(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<AppConfigData>,
        onError: MNConsumer<CommandError>
    ) {
        // The token is created with the initial auth, then stored, and only after that is the
        // configuration fetched. getAppAuth must be read inside flatMap, after setupToken, so
        // that it returns the new token.
        val getTokenObservable = CommandExecutor.getCommandService()
            .createApplicationToken(AuthUtil.getInitialAuth(), UserInfoBody())
            .flatMap { tokenData: AppTokenData ->
                AppConfig.setupToken(tokenData.tokenString)
                CommandExecutor.getCommandService().getConfiguration(AuthUtil.getAppAuth())
            }

        // The same chain is passed again as the retry observable, along with 401. Any retry that
        // sendWithRetry makes with it therefore starts over at token creation, not at the
        // configuration fetch. BUBBLE_ALL replaces the default policy.
        Command<AppConfigData>(ServerErrorPolicy.BUBBLE_ALL).sendWithRetry(handler, getTokenObservable, onSuccess, onError, getTokenObservable, 401)
    }

    /**
     * Sends a CreateWalletBody for the current network with the user token. The created Wallet
     * reaches onSuccess as returned.
     */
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
     * Reads Network.current() on every call, so a network switch is seen by the next request. The
     * currentNetworkId property and the currentNetworkId() function near the end both come down to
     * this call, so all three forms agree.
     */
    fun getCurrentNetworkId(): Long = Network.current().id

    /**
     * Deletes the user on the networkId passed in rather than on the current network. No guard
     * runs here, and the token is still read through getUserAuthToken.
     */
    @JvmStatic
    fun deleteAccount(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        val observable = CommandExecutor
            .getCommandService()
            .deleteUser(
                networkId,
                getUserAuthToken()
            )
        sendCommand(handler, observable, MNConsumer { onSuccess.run() }, onError)
    }

    /**
     * Removes one emoji reaction from a chat message, with the emoji sent in a DeleteReactionBody.
     * Only the network guard runs, and the auth token is the first argument of this call.
     */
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

    /**
     * Sends the delete call for one comment, addressed by its post and its own id. Only the
     * network guard runs before sending.
     */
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


  /**
   * Pages through the welcome checklist. The current network id fills both id arguments of the
   * service call, and page and perPage pass through unchanged. From here on, most methods use the
   * combined network-and-user guard.
   */
  @JvmStatic
  fun fetchWelcomeChecklist(
    handler: SubscriptionHandler?,
    page: Int,
    perPage: Int,
    onSuccess: MNConsumer<WelcomeChecklistData>,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .getWelcomeChecklist(getUserAuthToken(),
                             currentNetworkId(),
                             currentNetworkId(),
                             page,
                             perPage),
      onSuccess, onError
    )
  }

  /**
   * Fetches one announcement by id in the current network. The AnnouncementData reaches onSuccess
   * unchanged.
   */
  @JvmStatic
  fun getAnnouncement(
    handler: SubscriptionHandler?,
    announcementId: Long,
    onSuccess: MNConsumer<AnnouncementData>,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .getAnnouncement(currentNetworkId(),
                         announcementId,
                         getUserAuthToken()),
      onSuccess, onError
    )
  }

  /**
   * Follows memberId, whose id is sent as a string inside MemberBody. Success goes through
   * MemberActionConsumer built from the member id, onSuccess and 1; unFollowUser builds the same
   * consumer with 0 instead.
   */
  @JvmStatic
  fun followUser(
    handler: SubscriptionHandler?,
    memberId: Long,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .followUser(currentNetworkId(),
                    getUserAuthToken(),
                    MemberBody(memberId.toString())),
      MemberActionConsumer(memberId, onSuccess, 1),
      onError
    )
  }

  /**
   * Dismisses a prompt identified by a string id. isPermanent is forwarded unchanged, and the
   * response is dropped once onSuccess has run.
   */
  @JvmStatic
  fun dismissPrompt(
    handler: SubscriptionHandler?,
    promptId: String,
    isPermanent: Boolean,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .dismissPrompt(currentNetworkId(),
                       promptId,
                       isPermanent,
                       getUserAuthToken()),
      MNConsumer { onSuccess.run() },
      onError
    )
  }

  /**
   * Leaves the space solmeBexId through the ownable-space membership endpoint.
   * deleteNetworkMembership below calls the same endpoint.
   */
  @JvmStatic
  fun deleteSolmeBexMembership(
    handler: SubscriptionHandler?,
    solmeBexId: Long,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .deleteOwnableSpaceMembership(getUserAuthToken(),
                                      currentNetworkId(),
                                      solmeBexId),
      MNConsumer { onSuccess.run() },
      onError
    )
  }

  /**
   * The same call as deleteSolmeBexMembership, with the current network id passed as both the
   * network id and the space id.
   */
  @JvmStatic
  fun deleteNetworkMembership(
    handler: SubscriptionHandler?,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .deleteOwnableSpaceMembership(getUserAuthToken(),
                                      currentNetworkId(),
                                      currentNetworkId()),
      MNConsumer { onSuccess.run() },
      onError
    )
  }

  /**
   * Deletes either one instance of an event or the whole event. The RSVP statuses are turned into
   * their string values and sent with the message in an EventMessageBody.
   */
  @JvmStatic
  fun deleteEvent(
    handler: SubscriptionHandler?,
    eventId: Long,
    instanceIndex: String?,
    rsvpStatuses: List<RsvpResponse>,
    message: String,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    val statuses = rsvpStatuses.map { it.value }

    // A non-blank instanceIndex targets a single instance and is sent both in the path and in the
    // body. A null, empty or whitespace index sends the whole-event delete instead. Example:
    // instanceIndex " " goes to deleteEvent.
    if (StringUtils.isNotBlank(instanceIndex)) {
      sendCommand(
        handler,
        CommandExecutor.getCommandService()
          .deleteEventInstance(currentNetworkId(),
                               eventId,
                               instanceIndex,
                               EventMessageBody(statuses, message, instanceIndex),
                               getUserAuthToken()),
        MNConsumer { onSuccess.run() },
        onError
      )
    } else {
      sendCommand(
        handler,
        CommandExecutor.getCommandService()
          .deleteEvent(currentNetworkId(),
                       eventId,
                       EventMessageBody(statuses, message),
                       getUserAuthToken()),
        MNConsumer { onSuccess.run() },
        onError
      )
    }
  }

  /**
   * Sends the course-progress delete for courseId in the current network. onSuccess runs with no
   * value.
   */
  @JvmStatic
  fun deleteCourseProgress(
    handler: SubscriptionHandler?,
    courseId: Long,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .deleteCourseProgress(currentNetworkId(), courseId, getUserAuthToken()),
      MNConsumer { onSuccess.run() },
      onError
    )
  }

  /**
   * Sends the delete call for postId in the current network after the network and user guard.
   */
  @JvmStatic
  fun deletePost(
    handler: SubscriptionHandler?,
    postId: Long,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .deletePost(currentNetworkId(), postId, getUserAuthToken()),
      MNConsumer { onSuccess.run() },
      onError
    )
  }

  /**
   * Removes the user's reaction from a post. The base emoji travels in a DeleteReactionBody, and
   * the auth token comes first in the call.
   */
  @JvmStatic
  fun deletePostReaction(
    handler: SubscriptionHandler?,
    postId: Long,
    baseEmoji: String,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .deletePostReaction(getUserAuthToken(),
                            currentNetworkId(),
                            postId,
                            DeleteReactionBody(baseEmoji)),
      MNConsumer { onSuccess.run() },
      onError
    )
  }

  /**
   * Removes a reaction from a comment. The post id, the comment id and the base emoji in a
   * DeleteReactionBody identify it, and the auth token comes first in the call.
   */
  @JvmStatic
  fun deleteCommentReaction(
    handler: SubscriptionHandler?,
    spaceId: Long,
    postId: Long,
    commentId: Long,
    baseEmoji: String,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .deleteCommentReaction(getUserAuthToken(),
                               currentNetworkId(),
                               postId,
                               commentId,
                               DeleteReactionBody(baseEmoji)),
      MNConsumer { onSuccess.run() },
      onError
    )
  }

  /**
   * Sends the end call for a live space with the user token. onSuccess receives no value.
   */
  @JvmStatic
  fun endLiveSpace(
    handler: SubscriptionHandler?,
    liveSpaceId: Long,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .endLiveSpace(getUserAuthToken(),
                      currentNetworkId(),
                      liveSpaceId),
      MNConsumer { onSuccess.run() },
      onError
    )
  }

  /**
   * Whatever the service returns is handed to onSuccess as its toString(), so the caller always
   * receives a String for the member.
   */
  @JvmStatic
  fun fetchMemberSimilarities(
    handler: SubscriptionHandler?,
    memberId: Long,
    onSuccess: MNConsumer<String>,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .fetchMemberSimilarities(getUserAuthToken(),
                                 currentNetworkId(),
                                 memberId),
      MNConsumer { onSuccess.accept(it.toString()) },
      onError
    )
  }

  /**
   * Asks for a suggested network name using the app credential. No guard runs, so this call has no
   * dependency on a current network or user.
   */
  @JvmStatic
  fun generateNetworkName(
    handler: SubscriptionHandler?,
    onSuccess: MNConsumer<NameSuggestionData>,
    onError: MNConsumer<CommandError>
  ) {
    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .generateNetworkName(getAppAuth()),
      onSuccess, onError
    )
  }

  /**
   * Lists discovery groups for spaceId. perGroup and filterTypes pass through unchanged, and the
   * result is a ListData of groups.
   */
  @JvmStatic
  fun fetchDiscoveryContents(
    handler: SubscriptionHandler?,
    spaceId: Long,
    perGroup: Int,
    filterTypes: List<String>,
    onSuccess: MNConsumer<ListData<DiscoveryGroupData>>,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .fetchDiscoveryContents(currentNetworkId(),
                                spaceId,
                                getUserAuthToken(),
                                perGroup,
                                filterTypes),
      onSuccess, onError
    )
  }

  /**
   * Sends the demotion of an attendee with role fixed to VIEWER in the body, so the caller cannot
   * choose a different target role here.
   */
  @JvmStatic
  fun demoteLiveAttendee(
    handler: SubscriptionHandler?,
    liveSpaceId: Long,
    attendeeId: Long,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .demoteLiveAttendee(getUserAuthToken(),
                            currentNetworkId(),
                            liveSpaceId,
                            attendeeId,
                            mapOf("role" to LiveBroadcastRole.VIEWER)),
      MNConsumer { onSuccess.run() },
      onError
    )
  }

  /**
   * A null verificationToken sends an empty map; otherwise the map holds only verification_token.
   * Example: token "abc" gives {verification_token=abc}.
   */
  @JvmStatic
  fun finalizeImportedSubscriptions(
    handler: SubscriptionHandler?,
    verificationToken: String? = null,
    onSuccess: MNConsumer<Any>,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetworkOrUser(onError)) return

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .finalizeImportedSubscriptions(currentNetworkId(),
                                       getUserAuthToken(),
                                       if (verificationToken == null) emptyMap()
                                       else mapOf("verification_token" to verificationToken)),
      onSuccess, onError
    )
  }

  /**
   * Runs an AI text completion. Only the network guard runs, so no user token for the current
   * network is required. The auth string comes from getUserAuthWithFallback.
   */
  @JvmStatic
  fun getAiChatCompletion(
    handler: SubscriptionHandler?,
    body: AiChatTextBody,
    onSuccess: MNConsumer<AiChatTextData>,
    onError: MNConsumer<CommandError>
  ) {
    if (rejectIfNoNetwork(onError)) return
    val auth: String = AuthUtil.getUserAuthWithFallback()

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .aiChatCompletion(auth,
                          currentNetworkId(),
                          body),
      onSuccess, onError
    )
  }

  /**
   * Fetches a bundle from the intermediate network rather than the current one by delegating to
   * the getBundle overload that takes a network id. No guard runs on this path.
   */
  @JvmStatic
  fun getBundle(
    handler: SubscriptionHandler?,
    bundleId: Long,
    bundleInviteToken: String? = null,
    onSuccess: MNConsumer<BundleData>,
    onError: MNConsumer<CommandError>
  ) {
    getBundle(handler,
              Network.intermediate(true).id,
              bundleId,
              bundleInviteToken,
              onSuccess,
              onError)
  }

  /**
   * Lists bundles for the network named in bundleQueryOptions, which also supplies every filter
   * value. No guard runs, since the network id comes from the options rather than from the
   * session.
   */
  @JvmStatic
  fun getBundles(
    handler: SubscriptionHandler?,
    bundleQueryOptions: BundleQueryOptions,
    onSuccess: MNConsumer<ListData<BundleThinData>>,
    onError: MNConsumer<CommandError>
  ) {
    val networkId = bundleQueryOptions.networkId

    // The credential is chosen from the options before anything is sent. Example: isExternalOnly
    // true uses the app credential even when a user is signed in; false uses that network's user
    // auth with its fallback.
    val auth = if(bundleQueryOptions.isExternalOnly) NetworkPresenter.getAppAuth()
    else AuthUtil.getUserAuthWithFallback(networkId)

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .getBundles(networkId,
                    auth!!,
                    bundleQueryOptions.spaceIdsValue,
                    bundleQueryOptions.excludedBundleIdsValue,
                    bundleQueryOptions.spaceTypesValue,
                    bundleQueryOptions.groupTypeValue,
                    bundleQueryOptions.supportedGateTypesValue),
      onSuccess, onError
    )
  }

  /**
   * Has its own guard. It goes ahead when either a current or an intermediate network exists, and
   * fails only when both are missing. The request itself always uses the intermediate network and
   * the app credential.
   */
  @JvmStatic
  fun getBundleProducts(
    handler: SubscriptionHandler?,
    bundleId: Long,
    page: Int,
    perPage: Int,
    onSuccess: MNConsumer<ListData<SearchResultData>>,
    onError: MNConsumer<CommandError>
  ) {
    // Uses the same error code and message as rejectIfNoNetwork; only the log text differs, naming
    // the intermediate fallback network.
    if (!Network.hasCurrent() && !Network.hasIntermediate()) {
      Timber.d("App is missing required Intermediate Fallback Network! Restarting app!\n${DebugHelper.getShortStackTrace()}")
      onError.accept(CommandError(ErrorCode.MISSING_NETWORK, R.string.warning_network_not_found))
      return
    }

    sendCommand(
      handler,
      CommandExecutor.getCommandService()
        .getBundleProducts(Network.intermediate(true).id,
                           bundleId,
                           getAppAuth(),
                           page,
                           perPage),
      onSuccess, onError
    )
  }

  /**
   * Reads AuthUtil.getUserAuth() on every call. Whether a token exists is not checked here; that
   * is what rejectIfNoNetworkOrUser does before most requests.
   */
  fun getUserAuthToken(): String = AuthUtil.getUserAuth()

  /**
   * Reports [ErrorCode.MISSING_NETWORK] to [consumer] when there is no current network.
   * Returns true if the request must not be sent.
   */
  fun rejectIfNoNetwork(consumer: MNConsumer<CommandError>): Boolean {
    // When the check fails, the error consumer is called synchronously, before the caller's method
    // returns, and no Command is created for the request.
    if (!Network.hasCurrent()) {
      Timber.d("App is missing required Network! Restarting app!\n${DebugHelper.getShortStackTrace()}")
      consumer.accept(CommandError(ErrorCode.MISSING_NETWORK, R.string.warning_network_not_found))
      return true
    }
    return false
  }

  /**
   * Like [rejectIfNoNetwork], and also reports [ErrorCode.MISSING_USER] when there is no user token
   * for the current network. Returns true if the request must not be sent.
   */
  fun rejectIfNoNetworkOrUser(consumer: MNConsumer<CommandError>): Boolean {
    if (rejectIfNoNetwork(consumer)) return true
    // The user token is checked for the current network only. A missing user is reported with the
    // code MISSING_USER, while the message reuses the network-not-found string.
    if (!AppSession.hasUserToken(currentNetworkId())) {
      Timber.d("App is missing required user! Restarting app!\n${DebugHelper.getShortStackTrace()}")
      consumer.accept(CommandError(ErrorCode.MISSING_USER, R.string.warning_network_not_found))
      return true
    }
    return false
  }


    /**
     * Lists the members of a bundle on the intermediate network, using the active auth or its
     * fallback. No guard runs, and queryOptions supplies the filter string.
     */
    @JvmStatic
    fun getBundlesMembers(handler: SubscriptionHandler?, bundleId: Long, page: Int, perPage: Int, queryOptions: MemberQueryOptions, onSuccess: MNConsumer<ListData<MemberData>>, onError: MNConsumer<CommandError>) {
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getBundleMembers(
                Network.intermediate(true).id,
                bundleId,
                AuthUtil.getActiveAuthWithFallback(),
                queryOptions.filterQueryValue,
                page,
                perPage
            ),
            onSuccess,
            onError
        )
    }

    /**
     * Pages through the cheers on a post. page and pageSize pass through unchanged to the service.
     */
    @JvmStatic
    fun getCheers(handler: SubscriptionHandler?, postId: Long, page: Int, pageSize: Int, onSuccess: MNConsumer<ListData<CheerData>>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getCheers(getCurrentNetworkId(), postId, getUserAuthToken(), page, pageSize),
            onSuccess,
            onError
        )
    }

    /**
     * Loads replies under a comment. All four id bounds are nullable and passed through as given.
     * The page size comes from AppConfig.replyPageSize, not from the caller.
     */
    @JvmStatic
    fun getChildrenComments(handler: SubscriptionHandler?, postId: Long, commentId: Long?, parentCommentId: Long?, maxCommentId: Long?, minCommentId: Long?, getReactions: Boolean = false, onSuccess: MNConsumer<ListData<CommentData>>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getChildrenComments(getCurrentNetworkId(), postId, getUserAuthToken(), commentId, parentCommentId, maxCommentId, minCommentId, getReactions, AppConfig.replyPageSize),
            onSuccess,
            onError
        )
    }

    /**
     * Accepts Kotlin function types instead of MNConsumer and wraps each one, the guard's consumer
     * included, so the error lambda also receives the missing-network and missing-user errors.
     * handler must be non-null here.
     */
    @JvmStatic
    fun getCommentUsersReactionsWithEmoji(handler: SubscriptionHandler, postId: Long, commentId: Long, baseEmoji: String, page: Int, perPage: Int, onSuccess: (ListData<UsersReactionsData>) -> Unit, onError: (CommandError) -> Unit) {
        if (rejectIfNoNetworkOrUser(MNConsumer<CommandError> { onError(it) })) return
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getCommentUsersReactions(networkId = getCurrentNetworkId(), authorization = getUserAuthToken(), postId = postId, commentId = commentId, baseEmoji = baseEmoji, page = page, perPage = perPage),
            MNConsumer<ListData<UsersReactionsData>> { onSuccess(it) },
            MNConsumer<CommandError> { onError(it) }
        )
    }

    /**
     * The top-level counterpart of getChildrenComments, with no parent comment id. Its page size
     * comes from AppConfig.commentPageSize.
     */
    @JvmStatic
    fun getComments(handler: SubscriptionHandler?, postId: Long, commentId: Long?, maxCommentId: Long?, minCommentId: Long?, getReactions: Boolean = false, onSuccess: MNConsumer<ListData<CommentData>>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getComments(getCurrentNetworkId(), postId, getUserAuthToken(), commentId, maxCommentId, minCommentId, getReactions, AppConfig.commentPageSize),
            onSuccess,
            onError
        )
    }

    /**
     * Fetches configuration with an authorization string that the caller supplies, under
     * BUBBLE_ALL. No guard runs on this path.
     */
    @JvmStatic
    fun getConfiguration(handler: SubscriptionHandler?, authorization: String, onSuccess: MNConsumer<AppConfigData>, onError: MNConsumer<CommandError>) {
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getConfiguration(authorization),
            onSuccess,
            onError,
            ServerErrorPolicy.BUBBLE_ALL
        )
    }

    /**
     * Fetches one conversation by id in the current network. The ConversationData reaches
     * onSuccess unchanged.
     */
    @JvmStatic
    fun getConversation(handler: SubscriptionHandler?, conversationId: Long, onSuccess: MNConsumer<ConversationData>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getConversation(getCurrentNetworkId(), conversationId, getUserAuthToken()),
            onSuccess,
            onError
        )
    }

    /**
     * A blank term is sent as null. The final argument, the other-user ids, is always null here;
     * getMemberConversation is the method that fills it.
     */
    @JvmStatic
    fun getConversations(handler: SubscriptionHandler?, page: Int, pageSize: Int, term: String, filters: Array<String>, onSuccess: MNConsumer<ListData<ConversationData>>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getConversations(getCurrentNetworkId(), AuthUtil.getUserAuth(), page, pageSize, term.ifBlank { null }, filters, null),
            onSuccess,
            onError
        )
    }

    /**
     * Unlike getCourseProgressAndContent, this takes the network id from the caller, uses the app
     * credential, and runs no guard.
     */
    @JvmStatic
    fun getCourseContent(handler: SubscriptionHandler?, networkId: Long, spaceId: Long, onSuccess: MNConsumer<ListData<CourseContentTinyData>>, onError: MNConsumer<CommandError>) {
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getCourseContent(networkId, spaceId, getAppAuth2()),
            onSuccess,
            onError
        )
    }

    /**
     * Fetches the progress map for one course with the user token. The result reaches onSuccess
     * unchanged.
     */
    @JvmStatic
    fun getCourseProgress(handler: SubscriptionHandler?, courseId: Long, onSuccess: MNConsumer<CourseProgressData>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getCourseProgressMap(getCurrentNetworkId(), courseId, getUserAuthToken()),
            onSuccess,
            onError
        )
    }

    /**
     * Builds the progress and content requests with the same network id and user token, and
     * delivers both results to a single MNBiConsumer.
     */
    @JvmStatic
    fun getCourseProgressAndContent(handler: SubscriptionHandler?, courseId: Long, onSuccess: MNBiConsumer<CourseProgressData, ListData<CourseContentTinyData>>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        val progressObservable = CommandExecutor.commandService.getCourseProgressMap(getCurrentNetworkId(), courseId, getUserAuthToken())
        val contentObservable = CommandExecutor.commandService.getCourseContent(getCurrentNetworkId(), courseId, getUserAuthToken())
        // Both results are paired so the callback receives progress and content together
        val observable = Observable.zip(progressObservable, contentObservable) { courseProgress, courseSpaceData ->
            Pair(courseProgress, courseSpaceData)
        }
        // Observable.zip emits only after both sources have emitted and fails as soon as either
        // fails, so onSuccess never sees one result without the other. The Pair is split back into
        // two arguments here.
        this.sendCommand(
            handler,
            observable,
            MNConsumer<Pair<CourseProgressData, ListData<CourseContentTinyData>>> { onSuccess.accept(it.first, it.second) },
            onError
        )
    }

    /**
     * Pages through the segments of one custom field for a user. The auth token comes first in the
     * call.
     */
    @JvmStatic
    fun getCustomFieldSegments(handler: SubscriptionHandler?, userId: Long, customFieldId: Long, page: Int, perPage: Int, onSuccess: MNConsumer<ListData<SegmentData>>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getCustomFieldSegments(getUserAuthToken(), getCurrentNetworkId(), userId, customFieldId, page, perPage),
            onSuccess,
            onError
        )
    }

    /**
     * Builds a comma-joined visibility filter. Example: includeBadges false, BOTH and
     * includeOnlyWithResponses true give "host_creatable,public,private,with_responses".
     * includeBadges true with PUBLIC gives just "public".
     */
    @JvmStatic
    fun getCustomFields(handler: SubscriptionHandler?, userId: Long, includeBadges: Boolean, customFieldVisibility: CustomFieldVisiblityType, includeOnlyWithResponses: Boolean, page: Int, perPage: Int, perGroup: Int, fetchAllSegments: Boolean, onSuccess: MNConsumer<ListData<CustomFieldData>>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        val visibilityFilters = mutableListOf<String>()
        if (!includeBadges) visibilityFilters.add("host_creatable")
        when (customFieldVisibility) {
            CustomFieldVisiblityType.PUBLIC -> visibilityFilters.add("public")
            CustomFieldVisiblityType.PRIVATE -> visibilityFilters.add("private")
            CustomFieldVisiblityType.BOTH -> {
                visibilityFilters.add("public")
                visibilityFilters.add("private")
            }
        }
        if (includeOnlyWithResponses) {
            visibilityFilters.add("with_responses")
        }
        val visibilityFilterValue = visibilityFilters.joinToString(",")
        // fetchAllSegments overrides perGroup: true sends "all", and false sends perGroup as text,
        // so 5 becomes "5".
        val segmentsPerCustomField = if (fetchAllSegments) "all" else perGroup.toString()
        // Only the four listed response types are requested, each sent by its typeName. Other
        // types are not part of the request.
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getCustomFields(getUserAuthToken(), getCurrentNetworkId(), userId, visibilityFilterValue, page, perPage, segmentsPerCustomField, listOf(ResponseType.DROPDOWN_SINGLE_SELECT, ResponseType.DROPDOWN_MULTI_SELECT, ResponseType.SHORT_TEXT, ResponseType.LONG_TEXT).map { it.typeName }),
            onSuccess,
            onError
        )
    }

    /**
     * Fetches the customer record for the current user and network. It is passed to onSuccess as
     * returned.
     */
    @JvmStatic
    fun getCustomerData(handler: SubscriptionHandler?, onSuccess: MNConsumer<CustomerData>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getCustomerData(getCurrentNetworkId(), getUserAuthToken()),
            onSuccess,
            onError
        )
    }

    /**
     * Resolves a URL into LinkData with the app credential. url may be null, and no guard runs.
     */
    @JvmStatic
    fun getDeepLink(handler: SubscriptionHandler?, url: String?, onSuccess: MNConsumer<LinkData>, onError: MNConsumer<CommandError>) {
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getDeepLink(getAppAuth2(), url),
            onSuccess,
            onError
        )
    }

    /**
     * Fetches the export data for one event post. The EventExportData reaches onSuccess unchanged.
     */
    @JvmStatic
    fun getEventExportData(handler: SubscriptionHandler?, postId: Long, onSuccess: MNConsumer<EventExportData>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getEventExportData(getCurrentNetworkId(), postId, getUserAuthToken()),
            onSuccess,
            onError
        )
    }

    /**
     * instanceIndex may be null and is passed through. The boolean argument to the service is
     * always true from this method.
     */
    @JvmStatic
    fun getEventInstance(handler: SubscriptionHandler?, eventId: Long, instanceIndex: String?, onSuccess: MNConsumer<EventData>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getEventInstance(getCurrentNetworkId(), eventId, instanceIndex, true, getUserAuthToken()),
            onSuccess,
            onError
        )
    }

    /**
     * rsvpStatus is sent as its value string. The result arrives as a plain List, not a ListData.
     */
    @JvmStatic
    fun getEventMembersByRSVP(handler: SubscriptionHandler?, eventId: Long, rsvpStatus: RsvpResponse, page: Int, perPage: Int, instanceIndex: String?, onSuccess: MNConsumer<List<MemberData>>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getEventMembersByRSVP(getCurrentNetworkId(), eventId, rsvpStatus.value, page, perPage, instanceIndex, getUserAuthToken()),
            onSuccess,
            onError
        )
    }

    /**
     * Fetches pass data for an event or one of its instances. A null instanceIndex is passed
     * through unchanged.
     */
    @JvmStatic
    fun getEventPassData(handler: SubscriptionHandler?, eventId: Long, instanceIndex: String?, onSuccess: MNConsumer<EventPassData>, onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return
        this.sendCommand(
            handler,
            CommandExecutor.commandService.getEventPassData(getCurrentNetworkId(), eventId, instanceIndex, getUserAuthToken()),
            onSuccess,
            onError
        )
    }



    /**
     * Retrieves the feed cards described by a [FeedQuery] from the system.
     *
     * @param handler The [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param query contains the needed information to send along to network in the request
     */
    @JvmStatic
    fun getFeed(handler: SubscriptionHandler?,
                query: FeedQuery,
                getReactions: Boolean = false,
                onSuccess: MNConsumer<List<FeedCard>>,
                onError: MNConsumer<CommandError>) {
        // The guard runs first. Each query type then picks its own endpoint, and every branch asks
        // for embedded tiers and passes getReactions through.
        if (rejectIfNoNetworkOrUser(onError)) return

        when (query) {
            is SpaceFeedQuery -> {
                // Success goes through SwitchConsumer with an untyped view of onSuccess. Each feed
                // type passes its own number, 13 to 16, and onError goes directly to the command.
                CommandExecutor.commandService.getSpaceFeed(userAuthToken,
                                                            currentNetworkId,
                                                            query.spaceId,
                                                            query.paginatorQueryMap,
                                                            query.filterTagIds,
                                                            query.filterQueryValues,
                                                            query.filterQuerySort,
                                                            query.includeIntroductionPosts,
                                                            embedTiers = true,
                                                            getReactions)
                    .sendCommand(handler, SwitchConsumer(13, onSuccess.anyConsumer()), onError)
            }

            is MemberFeedQuery -> {
                CommandExecutor.commandService.getMemberFeed(userAuthToken,
                                                             currentNetworkId,
                                                             query.memberId,
                                                             embedTiers = true,
                                                             getReactions,
                                                             query.paginatorQueryMap)
                    .sendCommand(handler, SwitchConsumer(14, onSuccess.anyConsumer()), onError)
            }

            is PinnedFeedQuery -> {
                CommandExecutor.commandService.getPinnedFeed(userAuthToken,
                                                             currentNetworkId,
                                                             query.spaceId,
                                                             query.pinType,
                                                             embedTiers = true,
                                                             getReactions,
                                                             query.paginatorQueryMap)
                    .sendCommand(handler, SwitchConsumer(15, onSuccess.anyConsumer()), onError)
            }

            is SavedPostQuery -> {
                CommandExecutor.commandService.getSavedPosts(userAuthToken,
                                                             currentNetworkId,
                                                             embedTiers = true,
                                                             getReactions,
                                                             query.paginatorQueryMap)
                    .sendCommand(handler, SwitchConsumer(16, onSuccess.anyConsumer()), onError)
            }

            else -> {
                // A query of any other type sends no request. It is logged as a warning and
                // reported through onError, so the caller still gets a callback.
                Timber.w("Get Feed call used an unsupported feed source type")
                onError.accept(CommandError.genericError())
            }
        }
    }

    /**
     * Retrieves the [SolmeBexData] from the system.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param spaceId the unique ID of the Flex Space.
     * @param onSuccess the [MNConsumer] to call if the command is successful.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getSolmeBex(handler: SubscriptionHandler?,
                     spaceId: Long,
                     referralToken: String?,
                     inviteToken: String?,
                     onSuccess: MNConsumer<SolmeBexData>,
                     onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // subscriptionIntervals is computed from hasSubscriptionIntervals() when the request is
        // built. Success is routed through ValidatingConsumer, which receives nullable views of
        // both consumers, while onError is also given to the command itself.
        CommandExecutor.commandService.getSolmeBex(currentNetworkId,
                                                    spaceId,
                                                    userAuthToken,
                                                    referralToken,
                                                    inviteToken,
                                                    subscriptionIntervals = hasSubscriptionIntervals())
            .sendCommand(handler, ValidatingConsumer(onSuccess.nullableConsumer(), onError.nullableConsumer(), 2), onError)
    }

    /**
     * Retrieves the list of [SearchResultData] flex spaces from the system.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param spaceCollectionId the unique ID of the space collection to fetch the spaces for.
     * @param page the page number to fetch.
     * @param perPage the number of spaces per page.
     * @param onSuccess the [MNConsumer] to call if the command is successful.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getSolmeBexCollectionSpaces(handler: SubscriptionHandler?,
                                     spaceCollectionId: Long,
                                     page: Int,
                                     perPage: Int,
                                     supportedInternalPlanGates: Array<String>,
                                     onSuccess: MNConsumer<ListData<SearchResultData>>,
                                     onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // supportedInternalPlanGates passes through unchanged. The auth token comes first in this
        // call.
        CommandExecutor.commandService.getSolmeBexCollectionSpaces(userAuthToken,
                                                                    currentNetworkId,
                                                                    spaceCollectionId,
                                                                    page,
                                                                    perPage,
                                                                    supportedInternalPlanGates)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Retrieves the [NavigationMenuData] from the system.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param onSuccess the [MNConsumer] to call if the command is successful.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getSolmeBexNavigation(handler: SubscriptionHandler?,
                               onSuccess: MNConsumer<NavigationMenuData>,
                               onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // Needs no ids beyond the current network. The NavigationMenuData reaches onSuccess
        // unchanged.
        CommandExecutor.commandService.getSolmeBexNavigation(currentNetworkId, userAuthToken)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Retrieves the followed members for a given member.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param memberId the member ID whose follows we wish to retrieve.
     * @param page the page of members to retrieve.
     * @param perPage the amount of members to retrieve per page.
     * @param onSuccess the [MNConsumer] to call with a list of the followed [MemberData].
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getFollowedMembers(handler: SubscriptionHandler?,
                           memberId: Long,
                           page: Int,
                           perPage: Int,
                           onSuccess: MNConsumer<ListData<MemberData>>,
                           onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // Both member-list calls take the network, the member, the auth, then paging, with the
        // auth in the middle of the argument list.
        CommandExecutor.commandService.getFollowedMembers(currentNetworkId,
                                                          memberId,
                                                          userAuthToken,
                                                          page,
                                                          perPage)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Retrieves the following members for a given member.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param memberId the member ID whose followers we wish to retrieve.
     * @param page the page of members to retrieve.
     * @param perPage the amount of members to retrieve per page.
     * @param onSuccess the [MNConsumer] to call with a list of the following [MemberData].
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getFollowingMembers(handler: SubscriptionHandler?,
                            memberId: Long,
                            page: Int,
                            perPage: Int,
                            onSuccess: MNConsumer<ListData<MemberData>>,
                            onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // The same argument order as getFollowedMembers; only the endpoint differs.
        CommandExecutor.commandService.getFollowingMembers(currentNetworkId,
                                                           memberId,
                                                           userAuthToken,
                                                           page,
                                                           perPage)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Retrieves the list of free [PurchasedBundleTinyData] from the system.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param onSuccess the [MNConsumer] to call if the command is successful.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getFree(handler: SubscriptionHandler?,
                onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>,
                onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // Needs only the current network and the user token, with no paging arguments.
        CommandExecutor.commandService.getFree(currentNetworkId, userAuthToken)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Fetches generated keyword segments in the network.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param spaceId the space to fetch segments for. Defaults to the network segment.
     * @param page the page of segments to retrieve.
     * @param perPage the number of segments to return per page.
     * @param minMembers the minimum number of members a segment needs to be considered eligible
     * @param perGroup number of segments to include in each similarity group, or all above min_members if unset
     * @param onSuccess the [MNConsumer] to call if the command succeeds.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getGeneratedSegments(handler: SubscriptionHandler?,
                             page: Int,
                             perPage: Int,
                             spaceId: Long = currentNetworkId,
                             minMembers: Int? = null,
                             perGroup: Int? = null,
                             onSuccess: MNConsumer<ListData<GeneratedSegmentData>>,
                             onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // The sixth argument is always null. Null minMembers and perGroup are passed as null.
        // Success goes through CapturingConsumer, which is given onSuccess, minMembers and 17.
        CommandExecutor.commandService.getGeneratedSegments(userAuthToken,
                                                            currentNetworkId,
                                                            spaceId,
                                                            page,
                                                            perPage,
                                                            null,
                                                            minMembers,
                                                            perGroup)
            .sendCommand(handler, CapturingConsumer(onSuccess, minMembers, 17), onError)
    }

    /**
     * Retrieves the list of gifs from the system.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param nextPage the string ID of the next page to fetch. If blank, it will fetch the first page.
     * @param perPage the number of items per page to fetch.
     * @param term the search term to filter the gifs with. This is optional.
     * @param onSuccess the [MNConsumer] to call if the command is successful.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getGifs(handler: SubscriptionHandler?,
                nextPage: String,
                perPage: Int,
                term: String,
                onSuccess: MNConsumer<TenorGifData>,
                onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // The current network id is not part of this request, although the guard still requires
        // one. A blank nextPage or term is sent as null.
        CommandExecutor.commandService.getGifs(AuthUtil.getUserAuth(),
                                               if (nextPage.isBlank()) null else nextPage,
                                               perPage,
                                               if (term.isBlank()) null else term)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Retrieves the list of Gifts from the system for the given Giver ID and Gift Transaction ID.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param giftTransactionId The Gift Transaction Id
     * @param onSuccess the [MNConsumer] to call if the command is successful.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getGiftTransaction(
            handler: SubscriptionHandler?,
            giftTransactionId: Long,
            userId: Long,
            onSuccess: MNConsumer<GiftTransactionData>,
            onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // The user id comes before the transaction id here, the reverse of this method's parameter
        // order.
        CommandExecutor.commandService.getGiftTransaction(userAuthToken, currentNetworkId, userId, giftTransactionId).sendCommand(handler, onSuccess, onError)
    }

    /**
     * Retrieves the list of [HashtagData] from the system.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param term the optional string used to filter for the hashtag.
     * @param spaceId the unique identifier of a space to search within.
     * @param targetEntityType used to filter by type of the resource of the target attribute
     * @param targetField used to fetch hashtags based on where they are used.
     * @param onSuccess the [MNConsumer] to call if the command is successful.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getHashtags(handler: SubscriptionHandler?,
                    term: String,
                    spaceId: Long,
                    targetEntityType: HashtagEntityType,
                    targetField: HashtagField,
                    onSuccess: MNConsumer<ListData<HashtagData>>,
                    onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // A blank term is sent as null. The entity type and field are sent as their type and field
        // strings, and success goes through SwitchConsumer with 7.
        CommandExecutor.commandService.getHashtags(userAuthToken,
                                                   currentNetworkId,
                                                   spaceId,
                                                   if (term.isBlank()) null else term,
                                                   targetEntityType.type,
                                                   targetField.field)
            .sendCommand(handler, SwitchConsumer(7, onSuccess.anyConsumer()), onError)
    }

    /**
     * Retrieves the list of [HighlightedHashtagData] from the system.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param spaceId the unique identifier of a space to search within.
     * @param paginationQueryMap use to support pagination queries
     * @param onSuccess the [MNConsumer] to call if the command is successful.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getHighlightedHashtags(handler: SubscriptionHandler?,
                               spaceId: Long,
                               paginationQueryMap: Map<String, String>,
                               onSuccess: MNConsumer<ListData<HighlightedHashtagData>>,
                               onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // paginationQueryMap is forwarded as is. Success goes through SwitchConsumer with 6.
        CommandExecutor.commandService.getHighlightedHashtags(userAuthToken,
                                                              currentNetworkId,
                                                              spaceId,
                                                              paginationQueryMap)
            .sendCommand(handler, SwitchConsumer(6, onSuccess.anyConsumer()), onError)
    }

    /**
     * Retrieves the list of imported subscriptions.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param page the page of imported subscriptions to fetch.
     * @param onSuccess the [MNConsumer] to call if the command is successful.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getImportedSubscriptions(handler: SubscriptionHandler?,
                                 page: Int,
                                 onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>,
                                 onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // The page number is the only paging value, and no per-page size is sent.
        CommandExecutor.commandService.getImportedSubscriptions(currentNetworkId, userAuthToken, page)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Retrieves the installments for the given user.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param onSuccess the [MNConsumer] to call if the command is successful.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getInstallments(handler: SubscriptionHandler?,
                        onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>,
                        onError: MNConsumer<CommandError>){
        if (rejectIfNoNetworkOrUser(onError)) return

        // Needs only the current network and the user token. The list reaches onSuccess as
        // returned.
        CommandExecutor.commandService.getInstallments(currentNetworkId, userAuthToken)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Retrieves the instructors for a given postId.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param page the page of members to retrieve.
     * @param perPage the amount of members to retrieve per page.
     * @param onSuccess the [MNConsumer] to call with a list of the instructors [MemberData].
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getInstructors(handler: SubscriptionHandler?,
                       postId: Long,
                       page: Int,
                       perPage: Int,
                       onSuccess: MNConsumer<ListData<MemberData>>,
                       onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // Lists the members tied to postId, with paging passed through unchanged.
        CommandExecutor.commandService.getInstructors(currentNetworkId,
                                                      postId,
                                                      userAuthToken,
                                                      page,
                                                      perPage)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Check if a given invite token is valid.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param networkId the network id for network the invite token is for.
     * @param inviteToken the invite token for which we want to check validity..
     * @param onSuccess the [MNConsumer] to call with the network data if the token is valid.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getInviteToken(handler: SubscriptionHandler?,
                       networkId: Long,
                       inviteToken: String,
                       onSuccess: MNConsumer<InviteData>,
                       onError: MNConsumer<CommandError>) {
        // No guard runs. The network comes from the caller, and the app credential authorises the
        // call.
        CommandExecutor.commandService.getInviteToken(appAuth2, networkId, inviteToken)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Requests a grant for uploading an asset to the Kaltura media service.
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param spaceId the ID of the space the asset is being uploaded for.
     * @param fileSize the size of the asset being uploaded, in bytes, or null to leave it out of the request.
     * @param assetStyle the asset style.
     * @param onSuccess the [MNConsumer] to call with the grant data on success.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getKalturaUploadGrant(handler: SubscriptionHandler?,
                              spaceId: Long,
                              fileSize: Long?,
                              assetStyle: String,
                              onSuccess: MNConsumer<KalturaGrantData>,
                              onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // buildMap keeps insertion order. file_size is added only when fileSize is not null, so a
        // null leaves the key out instead of sending a null value. Example: spaceId 7, style "x"
        // and fileSize null give {space_id=7, asset_style=x}.
        CommandExecutor.commandService.requestKalturaUploadGrant(
            buildMap {
                put("space_id", spaceId)
                put("asset_style", assetStyle)
                fileSize?.let {
                    put("file_size", it)
                }

            }, userAuthToken
        ).sendCommand(handler, onSuccess, onError)
    }

    /**
     * Retrieve a single live space
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param liveSpaceId the id for the live space.
     * @param onSuccess the [MNConsumer] to call if the command succeeds.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getLiveSpace(handler: SubscriptionHandler?,
                     liveSpaceId: Long,
                     onSuccess: MNConsumer<LiveSpaceData>,
                     onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // Fetches one live space with the user token first in the call. The LiveSpaceData reaches
        // onSuccess unchanged.
        CommandExecutor.commandService.getLiveSpace(userAuthToken,
                                                    currentNetworkId,
                                                    liveSpaceId)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Retrieve attendees for a live space
     *
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param liveSpaceId the id for the live space.
     * @param page page number.
     * @param perPage items per page.
     * @param term search term used to filter results.
     * @param onSuccess the [MNConsumer] to call if the command succeeds.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getLiveSpaceAttendees(handler: SubscriptionHandler?,
                              liveSpaceId: Long,
                              page: Int,
                              perPage: Int,
                              term: String,
                              roles: Array<LiveBroadcastRole> = emptyArray(),
                              onSuccess: MNConsumer<ListData<LiveAttendeeData>>,
                              onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // The default empty roles array is still sent. term is passed as given, without the
        // blank-to-null step some other methods apply.
        CommandExecutor.commandService.getLiveSpaceAttendees(userAuthToken,
                                                             currentNetworkId,
                                                             liveSpaceId,
                                                             page,
                                                             perPage,
                                                             term,
                                                             roles)
            .sendCommand(handler, onSuccess, onError)
    }

    /**
     * Retrieves the live space usage data for the current network.
     * @param handler the [SubscriptionHandler] to assign for auto-cancel, or null for no auto-cancel.
     * @param onSuccess the [MNConsumer] to call if the command is successful.
     * @param onError the [MNConsumer] to call if the command fails.
     */
    @JvmStatic
    fun getLiveSpaceUsage(handler: SubscriptionHandler?,
                          onSuccess: MNConsumer<LiveSpaceUsageData>,
                          onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // BUBBLE_ALL replaces the default policy for this usage request.
        CommandExecutor.commandService.getLiveSpaceUsage(userAuthToken, currentNetworkId)
            .sendCommand(handler, onSuccess, onError, ServerErrorPolicy.BUBBLE_ALL)
    }


    /**
     * One stateless entry point for network GET requests. Each method builds a service call and hands
     * it to sendCommand with the caller's handler, success consumer and error consumer. No method
     * returns a value; results arrive only through the consumers.
     */
    // (piece 5 was marked @StabilityInferred(parameters = 1))

    // region GETs

    @JvmStatic
    fun getLiveSpaces(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<LiveSpaceData>>,
        onError: MNConsumer<CommandError>,
    ) {
        // Lists the live spaces of the current network. Only the auth token and the network id are
        // sent.
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getLiveSpaces(userAuthToken, currentNetworkId),
            onSuccess,
            onError,
        )
    }

    /**
     * No guard runs. The network comes from the caller, and the user auth is fetched explicitly
     * for that network.
     */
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

    /**
     * Takes no error consumer: both outcomes end in onResult, with the maintenance text on success
     * and the error's localized message, or an empty string, on failure.
     */
    @JvmStatic
    fun getMaintenanceMessage(
        handler: SubscriptionHandler?,
        url: String,
        onResult: MNConsumer<String>,
    ) {
        // Split the URL into its base and its last path segment
        val index = url.lastIndexOf("/") + 1
        // Example: "a/b/c" gives index 4, base "a/b/" and finalSegment "c". The base roots a
        // dynamic service and the last segment becomes the request path.
        val base = url.substring(0, index)
        val finalSegment = url.substring(index)
        // A service rooted at that base is created for this one call. The same false flag is
        // passed in uploadKalturaVideoAsset.
        val dynamicService = CommandExecutor.getDynamicCommandService(base, false)
        // The Command is built here without a policy argument and sent directly, instead of going
        // through sendCommand and its DEFAULT policy.
        Command<DynamicCommandService.MaintenanceMessageData>().send(
            handler,
            dynamicService.getMaintenanceMessage(url = finalSegment),
            MNConsumer<DynamicCommandService.MaintenanceMessageData> { onResult(it.maintenance) },
            MNConsumer<CommandError> { onResult(it.localizedMessage ?: "") },
        )
    }

    /**
     * Fetches one member of the current network. The MemberData reaches onSuccess unchanged.
     */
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

    /**
     * Finds the conversation with a given set of members by reusing the conversation-list
     * endpoint, filtered by the other user ids.
     */
    @JvmStatic
    fun getMemberConversation(
        handler: SubscriptionHandler?,
        memberIds: List<Long>,
        filters: Array<String>,
        onSuccess: MNConsumer<ConversationData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        // Requests only the first conversation that matches the member ids and tags. An empty
        // result list is reported through onError.
        sendCommand(
            handler,
            CommandExecutor.getCommandService().getConversations(
                networkId = currentNetworkId,
                authorization = AuthUtil.getUserAuth(),
                page = 1,
                perPage = 1,
                term = null,
                filters = filters,
                otherUserIds = memberIds.toTypedArray(),
            ),
            {
                // Only the first item is kept. A response whose data list is empty is reported to
                // onError with the generic error.
                val first = it.data.firstOrNull()
                if (first != null) onSuccess(first) else onError.accept(CommandError.genericError())
            },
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
        sendCommand(
            handler,
            CommandExecutor.getCommandService().getMemberEventInstances(
                networkId = currentNetworkId,
                spaceId = spaceId,
                memberId = memberId,
                authorization = userAuthToken,
                lastInstanceIndex = lastInstanceIndex,
                perPage = perPage,
            ),
            onSuccess,
            onError,
        )
    }

    /**
     * Success passes through BundleMembershipConsumer with the member id, a nullable view of
     * onSuccess, and 1.
     */
    @JvmStatic
    fun getMemberFlexSpaces(
        handler: SubscriptionHandler?,
        memberId: Long,
        onSuccess: MNConsumer<ListData<SolmeBexMicroWithRoleData>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getMemberFlexSpaces(currentNetworkId, memberId, userAuthToken),
            BundleMembershipConsumer(memberId, onSuccess.nullableConsumer(), 1),
            onError,
        )
    }

    /**
     * Fetches the personal links of a user in the current network. The ListData reaches onSuccess
     * unchanged.
     */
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

    /**
     * Each result item is reduced to a MemberMention built from its user. The caller receives a
     * plain List instead of the ListData wrapper.
     */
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
                    authorization = userAuthToken,
                    page = page,
                    perPage = perPage,
                    term = term,
                ),
            MNConsumer { results -> onSuccess.accept(results.items.map { MemberMention(it.user) }) },
            onError,
        )
    }

    /**
     * Reuses the space near-you endpoint, with the network itself as the space and memberId as the
     * member. getSpaceMembersNearYou calls the same endpoint with memberId null.
     */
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
        sendCommand(
            handler,
            CommandExecutor.getCommandService().getSpaceMembersNearYou(
                networkId = currentNetworkId,
                spaceId = currentNetworkId,
                authorization = userAuthToken,
                page = page,
                perPage = perPage,
                memberId = memberId,
            ),
            onSuccess,
            onError
        )
    }

    /**
     * Fetches a single chat message. threads is forwarded unchanged.
     */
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
                    threads = threads,
                    authorization = userAuthToken,
                ),
            onSuccess,
            onError,
        )
    }

    /**
     * The id goes in as maxMessageId, with messageId and minMessageId null. The four message-list
     * methods here differ only in which bound they set and in reconnected.
     */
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
        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getMessages(
                    networkId = currentNetworkId,
                    conversationId = conversationId,
                    authorization = userAuthToken,
                    messageId = null,
                    minMessageId = null,
                    maxMessageId = messageId,
                    replyToId = replyToId,
                    reconnected = reconnected,
                    escaped = true,
                    threads = areThreadsEnabled,
                    perPage = pageSize,
                ),
            onSuccess,
            onError,
        )
    }

    /**
     * Fetches forward from minMessageId with reconnected always true. getNextMessages sends the
     * same query but takes reconnected from the caller.
     */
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
        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getMessages(
                    networkId = currentNetworkId,
                    conversationId = conversationId,
                    authorization = userAuthToken,
                    messageId = null,
                    minMessageId = minMessageId,
                    maxMessageId = null,
                    replyToId = replyToId,
                    reconnected = true,
                    escaped = true,
                    threads = areThreadsEnabled,
                    perPage = pageSize,
                ),
            onSuccess,
            onError,
        )
    }

    /**
     * Fetches a mobile user access token for the current network and user. It reaches onSuccess
     * unchanged.
     */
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

    /**
     * Fetches related posts for one post. The MorePostsData reaches onSuccess unchanged.
     */
    @JvmStatic
    fun getMorePosts(
        handler: SubscriptionHandler?,
        postId: Long,
        onSuccess: MNConsumer<MorePostsData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            CommandExecutor.getCommandService().getMorePosts(
                networkId = currentNetworkId,
                postId = postId,
                authorization = userAuthToken,
            ),
            onSuccess,
            onError,
        )
    }

    /**
     * Uses the nearby-members endpoint, unlike getMembersNearMember above, which goes through the
     * space near-you one.
     */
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
                authorization = userAuthToken,
                page = page,
                perPage = perPage,
            ),
            onSuccess,
            onError,
        )
    }

    /**
     * No guard runs, since the network comes from the caller. useUserAuth true uses that network's
     * user auth with fallback; false uses the app credential.
     */
    @JvmStatic
    fun getNetwork(
        handler: SubscriptionHandler?,
        networkId: Long,
        useUserAuth: Boolean,
        onSuccess: MNConsumer<NetworkData>,
        onError: MNConsumer<CommandError>,
    ) {
        val userAuth = when {
            useUserAuth -> AuthUtil.getUserAuthWithFallback(networkId)
            else -> appAuth2
        }

        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getNetworkDetail(
                    networkId = networkId,
                    authorization = userAuth!!,
                    subscriptionIntervals = hasSubscriptionIntervals(),
                ),
            onSuccess,
            onError,
        )
    }

    /**
     * Searches networks by term with the app credential. No guard runs.
     */
    @JvmStatic
    fun getNetworks(
        handler: SubscriptionHandler?,
        term: String,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<NetworkData>>,
        onError: MNConsumer<CommandError>,
    ) {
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

    /**
     * The event id is sent in the postId slot, and a null instanceIndex is passed through.
     */
    @JvmStatic
    fun getNextEventInstance(
        handler: SubscriptionHandler?,
        eventId: Long,
        instanceIndex: String?,
        onSuccess: MNConsumer<EventInstanceData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            CommandExecutor.getCommandService().getNextEventInstance(
                networkId = currentNetworkId,
                postId = eventId,
                instanceIndex = instanceIndex,
                authorization = userAuthToken,
            ),
            onSuccess,
            onError,
        )
    }

    /**
     * Same query as getMissingMessages, except that reconnected comes from the caller.
     */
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
        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getMessages(
                    networkId = currentNetworkId,
                    conversationId = conversationId,
                    authorization = userAuthToken,
                    messageId = null,
                    minMessageId = minMessageId,
                    maxMessageId = null,
                    replyToId = replyToId,
                    reconnected = reconnected,
                    escaped = true,
                    threads = areThreadsEnabled,
                    perPage = pageSize,
                ),
            onSuccess,
            onError,
        )
    }

    /**
     * Fetches the members linked to one notification. The ListData reaches onSuccess unchanged.
     */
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
                    authorization = userAuthToken,
                    networkId = currentNetworkId,
                    notificationId = notificationId
                ),
            onSuccess,
            onError
        )
    }

    /**
     * page and perPage come after the consumers in this method's parameter list, unlike most
     * methods here.
     */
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
                authorization = userAuthToken,
                networkId = currentNetworkId,
                page = page,
                perPage = perPage,
            ),
            onSuccess,
            onError,
        )
    }

    /**
     * The request uses the caller's networkId, while the guard checks the current network and its
     * user token.
     */
    @JvmStatic
    fun getNotifyAllCount(
        handler: SubscriptionHandler?,
        networkId: Long,
        spaceId: Long,
        onSuccess: MNConsumer<NotifyAllData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            CommandExecutor.getCommandService()
                .getNotifyAllCount(
                    networkId = networkId,
                    spaceId = spaceId,
                    authorization = userAuthToken,
                ),
            onSuccess,
            onError,
        )
    }

    /**
     * Fetches onboarding data with the app credential. No guard runs.
     */
    @JvmStatic
    fun getOnboarding(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<OnboardingData>,
        onError: MNConsumer<CommandError>,
    ) {
        sendCommand(
            handler,
            CommandExecutor.getCommandService().getOnboarding(appAuth2),
            onSuccess,
            onError,
        )
    }

    /**
     * Needs only the current network and the user token, with the auth token first in the call.
     */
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

    /**
     * Needs only the current network and the user token, with the auth token first in the call.
     */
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


    @JvmStatic
    fun getPaymentsSummary(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<PaymentsSummaryData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // subscriptionIntervals is computed from the intermediate network at the moment the
        // request is built.
        val observable = CommandExecutor.getCommandService().getPaymentsSummary(
            authorization = userAuthToken,
            networkId = currentNetworkId,
            subscriptionIntervals = this.hasSubscriptionIntervals()
        )

        sendCommand(handler, observable, onSuccess, onError)
    }

    /**
     * Needs only the current network and the user token. The list reaches onSuccess as returned.
     */
    @JvmStatic
    fun getPendingBundles(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        val observable = CommandExecutor.getCommandService().getPendingBundles(
            authorization = userAuthToken,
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
        // No guard runs. The post is read from the intermediate network with the active auth or
        // its fallback, and getReactions defaults to false.
        val observable = CommandExecutor.getCommandService().getPost(
            networkId = Network.intermediate(true).id,
            postId = postId,
            embedTiers = true,
            reactions = getReactions,
            authorization = AuthUtil.getActiveAuthWithFallback()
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
        // Lambdas are wrapped the same way as in getCommentUsersReactionsWithEmoji. postId and the
        // emoji select which reactions are listed.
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
        if (rejectIfNoNetworkOrUser(onError)) return

        // The event id is sent in the postId slot, matching getNextEventInstance.
        val observable = CommandExecutor.getCommandService().getPreviousEventInstance(
            networkId = currentNetworkId ,
            postId = eventId,
            instanceIndex = instanceIndex,
            authorization = userAuthToken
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
        // The mirror of getNextMessages: maxMessageId is the bound, and messageId and minMessageId
        // are null.
        val observable = CommandExecutor.getCommandService().getMessages(
            networkId = currentNetworkId,
            conversationId = conversationId,
            authorization = userAuthToken,
            maxMessageId = maxMessageId,
            messageId = null,
            minMessageId = null,
            replyToId = replyToId,
            reconnected = reconnected,
            escaped = true,
            threads = areThreadsEnabled,
            perPage = pageSize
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

        // Lists members for one choice of a post's poll, with paging passed through unchanged.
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

        // Fetches one purchased bundle by id in the current network. The PurchasedBundleData
        // reaches onSuccess unchanged.
        val observable = CommandExecutor.getCommandService().getPurchasedBundle(
            networkId = currentNetworkId,
            bundleId = bundleId,
            authorization = userAuthToken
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

        // Needs only the current network and the user token. The list reaches onSuccess as
        // returned.
        val observable = CommandExecutor.getCommandService().getPurchases(
            networkId = currentNetworkId,
            authorization = userAuthToken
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

        // Gift transactions received by userId, paged. getSentGifts is the same call with the sent
        // endpoint.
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

        // Fetches the referral link for spaceId in the current network. The ReferralLinkData
        // reaches onSuccess unchanged.
        val observable = CommandExecutor.getCommandService().getReferralLink(
            currentNetworkId,
            spaceId,
            userAuthToken
        )

        sendCommand(handler, observable, onSuccess, onError)
    }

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

        // The defaults use the signed-in user and the current network as the space. The request
        // also always sends the current network id.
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

        // Fetches one segment by id in the current network. The SegmentData reaches onSuccess
        // unchanged.
        val observable = CommandExecutor.getCommandService().getSegment(
            networkId = currentNetworkId,
            segmentId = segmentId,
            authorization = userAuthToken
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

        // Gift transactions sent by userId, in the same argument order as getReceivedGifts.
        val observable = CommandExecutor.getCommandService().getSentGiftsTransactions(
            userAuthToken,
            currentNetworkId,
            userId,
            page,
            perPage
        )

        sendCommand(handler, observable, onSuccess, onError)
    }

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

        // handler also defaults to null, so a call that leaves it out ties the request to no
        // SubscriptionHandler.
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

        // getReactions defaults to false and is sent as reactions. The CommentData reaches
        // onSuccess unchanged.
        val observable = CommandExecutor.getCommandService().getSingleComment(
            networkId = currentNetworkId,
            postId = postId,
            commentId = commentId,
            reactions = getReactions,
            authorization = userAuthToken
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

        // The service takes the referral token before the invite token, as in getSolmeBex, the
        // reverse of this method's parameters.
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

        // No guard runs. The request uses the intermediate network and the active auth. A null or
        // empty term is sent as null, and a null queryOptions gives a null filter.
        val observable = CommandExecutor.getCommandService().getSpaceAllMembers(
            networkId = Network.intermediate(true).id,
            spaceId = spaceId,
            authorization = AuthUtil.getActiveAuthWithFallback(),
            filter = queryOptions?.filterQueryValue,
            term = if (term.isNullOrEmpty()) null else term,
            excludeUserIds = excludeUserIds,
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

        // For "past", the cursor is the upper bound; for any other list type, it is the lower
        // bound. Example: "past" with last "12" gives min null and max "12"; "upcoming" gives min
        // "12" and max null.
        val isPastInstances = "past" == listType
        val observable = CommandExecutor.getCommandService().getSpaceEventInstances(
            networkId = currentNetworkId,
            spaceId = spaceId,
            listType = listType,
            authorization = userAuthToken,
            minInstanceIndex = if (isPastInstances) null else lastInstanceIndex,
            maxInstanceIndex = if (isPastInstances) lastInstanceIndex else null,
            perPage = perPage,
            virtual = null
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

        // Lists members of one segment with paging. No space id is involved in this call.
        val observable = CommandExecutor.getCommandService().getSpaceMembersBySegment(
            networkId = currentNetworkId,
            segmentId = segmentId,
            authorization = userAuthToken,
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

        // Calls the near-you endpoint with memberId null, in contrast to getMembersNearMember.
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

        // Lists a space's new members with paging passed through unchanged.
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

        // Null and non-negative ids pass through, while any negative id becomes null. Example: 0
        // stays 0, 5 stays 5, and -1 becomes null.
        val sanitizedTagId = if (tagId == null || tagId > -1L) tagId else null
        val observable = CommandExecutor.getCommandService().getSpacePresenceMembers(
            networkId = currentNetworkId,
            spaceId = spaceId,
            authorization = userAuthToken,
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

        // Lists a space's top members with paging passed through unchanged.
        val observable = CommandExecutor.getCommandService().getSpaceTopMembers(
            currentNetworkId,
            spaceId,
            userAuthToken,
            page,
            perPage
        )

        sendCommand(handler, observable, onSuccess, onError)
    }



    /**
     * Requests in this object that do not build their own Command come through here. Each call
     * gets a new Command with the given policy, defaulting to DEFAULT. The Command is returned;
     * uploadKalturaVideoAsset passes it back to its caller, and most callers ignore it.
     */
    fun <T : Any> sendCommand(handler: SubscriptionHandler?,
                    call: Observable<T>,
                    success: MNConsumer<T>,
                    onFailure: MNConsumer<CommandError>,
                    policy: ServerErrorPolicy = ServerErrorPolicy.DEFAULT
    ): Command<*> {
        val command = Command<T>(policy)

        command.send(handler, call, success, onFailure)

        return command
    }

    @JvmStatic
    fun getSpaceTopUpcomingEvent(handler: SubscriptionHandler?,
                                 spaceId: Long,
                                 onSuccess: MNConsumer<ListData<EventInstanceData>>,
                                 onError: MNConsumer<CommandError>) {
        // The extension form of the guard; it calls the same rejectIfNoNetworkOrUser with onError
        // as the consumer.
        if (onError.rejectIfNoNetworkOrUser()) return
        // Reuses the space event list with "upcoming", no bounds, one item per page, and the final
        // flag set to true.
        val call = CommandExecutor.commandService.getSpaceEventInstances(
                currentNetworkId,
                spaceId,
                "upcoming",
                userAuthToken,
                null,
                null,
                1,
                true
        )
        sendCommand(handler, call, onSuccess, onError)
    }

    @JvmStatic
    fun getSpacesNotificationSettings(handler: SubscriptionHandler?,
                                      page: Int,
                                      perPage: Int,
                                      onSuccess: MNConsumer<ListData<NotificationSettingsData>>,
                                      onError: MNConsumer<CommandError>) {
        // Only the network guard runs here, even though the user token is sent.
        if (onError.rejectIfNoNetwork()) return
        val call = CommandExecutor.commandService.getSpacesNotificationSettings(
            currentNetworkId,
            userAuthToken,
            page,
            perPage
        )
        sendCommand(handler, call, onSuccess, onError)
    }

    @JvmStatic
    fun getSubscriptions(handler: SubscriptionHandler?,
                         page: Int,
                         onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>,
                         onError: MNConsumer<CommandError>) {
        if (onError.rejectIfNoNetworkOrUser()) return
        // Sends only the page number for paging; no per-page size is part of this call.
        val call = CommandExecutor.commandService.getSubscriptions(
                currentNetworkId,
                userAuthToken,
                page
        )
        sendCommand(handler, call, onSuccess, onError)
    }

    @JvmStatic
    fun getTags(handler: SubscriptionHandler?,
                excludedSpaceIds: LongArray? = null,
                postType: String? = null,
                canCreateContent: Boolean = false,
                term: String,
                page: Int,
                perPage: Int,
                onSuccess: MNConsumer<ListData<TagData>>,
                onError: MNConsumer<CommandError>) {
        if (onError.rejectIfNoNetworkOrUser()) return
        // false for canCreateContent is sent as null, so only true is sent as a value.
        // excludedSpaceIds and postType default to null.
        val call = CommandExecutor.commandService.getTags(
                authorization = userAuthToken,
                networkId = currentNetworkId,
                excludeSpaceIds = excludedSpaceIds,
                postType = postType,
                term = term,
                canCreateContent = if (canCreateContent) true else null,
                page = page,
                perPage = perPage
        )
        sendCommand(handler, call, onSuccess, onError)
    }

    @JvmStatic
    fun getTaxInfo(handler: SubscriptionHandler?,
                   bundleId: Long,
                   planId: Long,
                   zipCode: String,
                   countryCode: String,
                   taxId: String?,
                   onSuccess: MNConsumer<TaxData>,
                   onError: MNConsumer<CommandError>) {
        if (onError.rejectIfNoNetworkOrUser()) return
        // The zip code, country code and optional tax id are packed into a body by
        // TaxBody.createForFetch.
        val call = CommandExecutor.commandService.getTaxInfo(
                networkId = currentNetworkId,
                bundleId = bundleId,
                planId = planId,
                tax = TaxBody.createForFetch(
                        zipCode,
                        countryCode,
                        taxId
                ),
                authorization = userAuthToken
        )
        sendCommand(handler, call, onSuccess, onError)
    }

    @JvmStatic
    fun getTokenGated(handler: SubscriptionHandler?,
                      onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>,
                      onError: MNConsumer<CommandError>) {
        if (onError.rejectIfNoNetworkOrUser()) return
        // Needs only the user token and the current network, with the auth token first in the
        // call.
        val call = CommandExecutor.commandService.getTokenGatedPurchases(
                userAuthToken,
                currentNetworkId,
        )
        sendCommand(handler, call, onSuccess, onError)
    }

    @JvmStatic
    fun getUpcomingCharges(handler: SubscriptionHandler?,
                           onSuccess: MNConsumer<ListData<SubscriptionData>>,
                           onError: MNConsumer<CommandError>) {
        if (onError.rejectIfNoNetworkOrUser()) return
        // Needs only the current network and the user token. The SubscriptionData list reaches
        // onSuccess unchanged.
        val call = CommandExecutor.commandService.getUpcomingCharges(
                currentNetworkId,
                userAuthToken
        )
        sendCommand(handler, call, onSuccess, onError)
    }

    @JvmStatic
    fun getUser(handler: SubscriptionHandler?,
                networkId: Long,
                userToken: String,
                onSuccess: MNConsumer<UserData>,
                onError: MNConsumer<CommandError>) {
        // No guard runs. The network and the raw token come from the caller, and the token is
        // passed through AuthUtil.formatBearer.
        val call = CommandExecutor.commandService.getUser(
                networkId = networkId,
                authorization = AuthUtil.formatBearer(userToken)
        )
        sendCommand(handler, call, onSuccess, onError)
    }

    @JvmStatic
    fun getUserBubbleErrors(handler: SubscriptionHandler?,
                            networkId: Long,
                            userToken: String,
                            onSuccess: MNConsumer<UserData>,
                            onError: MNConsumer<CommandError>) {
        // Identical to getUser except that it sends under BUBBLE_SESSION instead of DEFAULT.
        val call = CommandExecutor.commandService.getUser(
                networkId = networkId,
                authorization = AuthUtil.formatBearer(userToken)
        )
        sendCommand(handler, call, onSuccess, onError, policy = ServerErrorPolicy.BUBBLE_SESSION)
    }

    @JvmStatic
    fun getVideo(handler: SubscriptionHandler?,
                 videoId: Long,
                 onSuccess: MNConsumer<RestrictedAccessVideoData>,
                 onError: MNConsumer<CommandError>) {
        if (onError.rejectIfNoNetworkOrUser()) return
        // Fetches one video by id in the current network. The RestrictedAccessVideoData reaches
        // onSuccess unchanged.
        val call = CommandExecutor.commandService.getVideo(
                currentNetworkId,
                videoId,
                userAuthToken
        )
        sendCommand(handler, call, onSuccess, onError)
    }

    @JvmStatic
    fun getVideoProgresses(handler: SubscriptionHandler?,
                           postId: Long,
                           onSuccess: MNConsumer<ListData<VideoProgressData>>,
                           onError: MNConsumer<CommandError>) {
        if (onError.rejectIfNoNetworkOrUser()) return
        val call = CommandExecutor.commandService.getVideoProgresses(
            currentNetworkId,
            postId,
            userAuthToken
        )
        // BUBBLE_ALL replaces the default policy for the progress list.
        sendCommand(handler, call, onSuccess, onError, policy = ServerErrorPolicy.BUBBLE_ALL)
    }

    @JvmStatic
    fun getWalletsList(handler: SubscriptionHandler?,
                      onSuccess: MNConsumer<ListData<Wallet>>,
                      onError: MNConsumer<CommandError>) {
        if (onError.rejectIfNoNetworkOrUser()) return

        // Lists the current user's wallets in the current network. The ListData reaches onSuccess
        // unchanged.
        val call = CommandExecutor.commandService.listCurrentUserWallets(currentNetworkId, userAuthToken)
        sendCommand(handler, call, onSuccess, onError)
    }

    /**
     * True when the intermediate network is not valid, or when it is valid and has
     * SUBSCRIPTION_INTERVALS enabled. Example: a valid network with the flag off gives false; an
     * invalid network gives true without the flag being checked.
     */
    fun hasSubscriptionIntervals(): Boolean {
        val network = Network.intermediate(true)
        return !network.isValid || network.isFeatureFlagEnabled(
            TransitionalFeatureFlag.SUBSCRIPTION_INTERVALS
        )
    }

    @JvmStatic
    fun inviteLiveAttendees(
        handler: SubscriptionHandler?,
        liveSpaceId: Long,
        attendeeIds: List<Long> = listOf(),
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectIfNoNetworkOrUser()) return
        // attendeeIds defaults to an empty list, which is still sent under attendee_ids.
        val request = mapOf("attendee_ids" to attendeeIds)
        val call = CommandExecutor.commandService.inviteLiveAttendees(
            userAuthToken,
            currentNetworkId,
            liveSpaceId,
            request
        )
        sendCommand(
            handler = handler,
            call = call,
            success = MNConsumer<Any> { onSuccess.run() },
            onFailure = onError
        )
    }

    @JvmStatic
    fun joinSolmeBex(
        handler: SubscriptionHandler?,
        solmeBexId: Long,
        onSuccess: MNConsumer<UserData>,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectIfNoNetworkOrUser()) return
        // Joins a space by sending its id. restoreNetworkMembership uses the same joinSpace call
        // with the network's own id.
        sendCommand(
            handler,
            CommandExecutor.commandService.joinSpace(
                networkId = currentNetworkId,
                authorization = userAuthToken,
                body = mapOf("id" to solmeBexId)
            ),
            MNConsumer<UserData> { userData -> onSuccess.accept(userData) },
            onError
        )
    }

    @JvmStatic
    fun joinLiveAsAttendee(
        handler: SubscriptionHandler?,
        liveSpaceId: Long,
        role: LiveBroadcastRole,
        onSuccess: MNConsumer<ChimeMeetingData>,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectIfNoNetworkOrUser()) return
        // This local currentNetworkId hides the property of the same name for the rest of the
        // method; both read Network.current().id.
        val currentNetworkId = Network.current().id
        // LiveBroadcastRole.EMPTY sends an empty map, so no join_as key is sent. Any other role is
        // sent as join_as.
        val request = if (role != LiveBroadcastRole.EMPTY) mapOf("join_as" to role) else emptyMap()
        val call = CommandExecutor.commandService.joinLiveAsAttendee(
            userAuthToken,
            currentNetworkId,
            liveSpaceId,
            request
        )
        sendCommand(
            handler = handler,
            call = call,
            success = onSuccess,
            onFailure = onError
        )
    }

    @JvmStatic
    fun kalturaStoreUpload(
        handler: SubscriptionHandler?,
        spaceId: Long,
        uploadId: String,
        uploadUrl: String,
        kalturaSession: String,
        assetStyle: String,
        onSuccess: MNConsumer<KalturaStoreUploadData>,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectIfNoNetworkOrUser()) return
        // All five values go into one map. spaceId is the only number in it.
        val map = mapOf(
            "space_id" to spaceId,
            "upload_id" to uploadId,
            "upload_url" to uploadUrl,
            "kaltura_session" to kalturaSession,
            "asset_style" to assetStyle
        )
        val call = CommandExecutor.commandService.kalturaStoreUpload(map, userAuthToken)
        sendCommand(handler, call, onSuccess, onError)
    }

    @JvmStatic
    fun leaveLiveAsAttendee(
        handler: SubscriptionHandler?,
        liveSpaceId: Long,
        attendeeId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectIfNoNetworkOrUser()) return
        // Same shadowing of currentNetworkId as in joinLiveAsAttendee.
        val currentNetworkId = Network.current().id
        val call = CommandExecutor.commandService.leaveLiveAsAttendee(
            userAuthToken,
            currentNetworkId,
            liveSpaceId,
            attendeeId
        )
        sendCommand(
            handler = handler,
            call = call,
            success = MNConsumer<Any> { onSuccess.run() },
            onFailure = onError
        )
    }

    @Deprecated("TODO P&P remove with PRIVACY_BREAKDOWN feature flag: We no longer will be filtering by bundle type.")
    @JvmStatic
    fun legacyGetBundles(
        handler: SubscriptionHandler?,
        bundleQueryOptions: BundleQueryOptions,
        onSuccess: MNConsumer<ListData<BundleThinData>>,
        onError: MNConsumer<CommandError>
    ) {
        // The credential is chosen as in getBundles, but the filter uses bundleTypeValue instead
        // of groupTypeValue.
        val networkId = bundleQueryOptions.networkId
        val authToken = if (bundleQueryOptions.isExternalOnly) {
            appAuth2
        } else {
            AuthUtil.getUserAuthWithFallback(networkId)
        }
        val call = CommandExecutor.commandService.legacyGetBundles(
            networkId = networkId,
            authorization = authToken!!,
            spaceIds = bundleQueryOptions.spaceIdsValue,
            excludedBundleIds = bundleQueryOptions.excludedBundleIdsValue,
            spaceTypes = bundleQueryOptions.spaceTypesValue,
            bundleTypes = bundleQueryOptions.bundleTypeValue,
            supportedGateTypes = bundleQueryOptions.supportedGateTypesValue
        )
        sendCommand(handler, call, onSuccess, onError)
    }

    @JvmStatic
    fun markAllNotificationsAsRead(
        handler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectIfNoNetworkOrUser()) return
        // A bare Any() fills the body argument, and onSuccess runs with no value.
        val call = CommandExecutor.commandService.markAllNotificationAsRead(userAuthToken, currentNetworkId, Any())
        sendCommand(handler, call, MNConsumer<Any> { onSuccess.run() }, onError)
    }

    @JvmStatic
    fun markEventsSeen(
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectIfNoNetworkOrUser()) return
        // Sends has_new_events set to false for the space; no other fields are sent.
        val map = mapOf("has_new_events" to false)
        val call = CommandExecutor.commandService.markEventsSeen(currentNetworkId, spaceId, map, userAuthToken)
        sendCommand(handler, call, MNConsumer<Any> { onSuccess.run() }, onError)
    }

    @JvmStatic
    fun markMessagesRead(
        handler: SubscriptionHandler?,
        conversationId: Long,
        onSuccess: MNConsumer<ChatUnreadCountData>,
        onError: MNConsumer<CommandError>
    ) {
        if (onError.rejectIfNoNetworkOrUser()) return
        // A bare Any() fills the body argument. The response arrives as ChatUnreadCountData.
        val call = CommandExecutor.commandService.markMessagesRead(
            networkId = currentNetworkId,
            conversationId = conversationId,
            authorization = userAuthToken,
            empty = Any()
        )
        sendCommand(handler, call, onSuccess, onError)
    }

    // Static helpers that send network commands for events, posts, comments, users,
    // search and hashtags.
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
        if (rejectIfNoNetworkOrUser(onError)) { return }

        // A null, empty or whitespace instanceIndex is sent as null. Unlike deleteEvent, one
        // endpoint serves both the whole event and a single instance.
        val observable = CommandExecutor.commandService.messageAllEvent(
            getCurrentNetworkId(),
            eventId,
            EventMessageBody(
                rsvpStatuses.map { it.value },
                message,
                instanceIndex.takeIf { StringUtils.isNotBlank(it) }),
            getUserAuthToken())

        // Success runs through CallbackConsumer with a fixed number and onSuccess.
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

        // Patches the post's tags to just the target space. recreate is the inverse of
        // keepInteractions, so keepInteractions true sends recreate false.
        sendCommand(handler, CommandExecutor.commandService.patchPost(getUserAuthToken(), getCurrentNetworkId(), postId, mapOf(
            "tags" to arrayOf(space),
            "recreate" to !keepInteractions)), CallbackConsumer(27, onSuccess), onError)
    }

    /**
     * Moves the post to the space [spaceId] (a partial update of the post's owning space). As with
     * [movePost], keeping the interactions means the post is not recreated.
     */
    @JvmStatic
    fun putPostOwningSpace(
        handler: SubscriptionHandler?,
        postId: Long,
        spaceId: Long,
        keepInteractions: Boolean,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) { return }

        // Differs from movePost by sending space_id instead of tags and by using a plain
        // MNConsumer for success.
        sendCommand(handler, CommandExecutor.commandService.patchPost(getUserAuthToken(), getCurrentNetworkId(), postId, mapOf(
            "space_id" to spaceId,
            "recreate" to !keepInteractions)), MNConsumer { onSuccess.run() }, onError)
    }

    /**
     * Opens the ambassador levels of [space] (the levels, their rewards and the user's progress).
     */
    @JvmStatic
    fun showAmbassadorsList(space: com.syrino.android.app.models.spaces.api.OwnableSpace) {
        // Only the space id is passed to UserLevelFragment.create. No request is sent from here.
        com.syrino.android.features.invite.screens.UserLevelFragment.create(space.id).show()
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

        // buildPostBody turns the draft into the map that is sent. Edits to an existing post go
        // through updatePost instead.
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

        // replyToId is both the reply target in the call and the id given to
        // BundleMembershipConsumer, with 3.
        val observable = CommandExecutor.commandService.postChildComment(getCurrentNetworkId(), postId, replyToId, getUserAuthToken(), body)
        sendCommand(handler, observable, BundleMembershipConsumer(replyToId, onSuccess.nullableConsumer(), 3), onError)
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

        // Here the post id is what BundleMembershipConsumer receives, with 2.
        val observable = CommandExecutor.commandService.postComment(getCurrentNetworkId(), postId, getUserAuthToken(), body)
        sendCommand(handler, observable, BundleMembershipConsumer(postId, onSuccess.nullableConsumer(), 2), onError)
    }

    /**
     * Saves the draft comment: the edit of its original, else a reply to the comment it answers,
     * else a new comment on the post.
     */
    @JvmStatic
    fun commitComment(
        handler: SubscriptionHandler?,
        draft: DraftComment,
        onSuccess: MNConsumer<CommentData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) { return }
        // The body is built once from the draft and shared by all three paths below.
        val body = CommentBody.createFromDraft(draft)
        // isEditing is tested first, so an edited reply is updated in place. The reply target's id
        // goes as replyToId only when isReply; otherwise null is sent. Example: editing a
        // top-level comment calls updateComment with replyToId null.
        when {
            draft.isEditing -> sendCommand(
                handler,
                CommandExecutor.commandService.updateComment(
                    getCurrentNetworkId(), draft.postId, draft.originalId,
                    draft.replyingToComment.id.takeIf { draft.isReply }, getUserAuthToken(), body
                ),
                onSuccess,
                onError
            )
            draft.isReply -> postChildComment(handler, draft.postId, draft.replyingToComment.id, body, onSuccess, onError)
            else -> postComment(handler, draft.postId, body, onSuccess, onError)
        }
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
        // Scores a password for an email with the app credential. No guard runs.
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

        // originMethod passes through orNullIfBlank before sending, and a bare Any() fills the
        // body argument.
        val observable = CommandExecutor.commandService.readNotification(getUserAuthToken(), getCurrentNetworkId(), notificationId, originMethod.orNullIfBlank(), Any())

        // ActionConsumer gets a fixed number together with onSuccess.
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

        // VideoProgressBody takes the percentage before the playhead, the reverse of this method's
        // parameter order.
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
        // Creates a user on the caller's network with the app credential, under BUBBLE_ALL. No
        // guard runs.
        val observable = CommandExecutor.commandService.createNewUser(networkId, getAppAuth2(), user)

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

        // Success goes through CallbackConsumer with a fixed number and onSuccess.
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

        // status is the response's value string. instance_index is included even when it is null.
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

        // ReportMemberBody takes the block type, then the context type, then the context id; both
        // context values may be null.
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

        // Like getHashtags, but it also sends text in a RequestHashtagsBody. A blank term becomes
        // null through takeIf.
        val observable = CommandExecutor.commandService.requestHashtags(
            getUserAuthToken(),
            getCurrentNetworkId(),
            spaceId,
            term.takeIf { it.isNotBlank() },
            targetEntityType.type,
            targetField.field,
            RequestHashtagsBody(text))

        sendCommand(handler, observable, SwitchConsumer(2, onSuccess.anyConsumer()), onError)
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

        // A bare Any() fills the body argument for the invite request.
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
        // Sends only the email, with the app credential. No guard runs.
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
        // Both consumers are wrapped in EmbeddedLinkConsumer together with link, so each
        // MNBiConsumer receives a String first and then the result or the error. No guard runs.
        sendCommand(
            handler,
            CommandExecutor.commandService.resolveEmbeddedLink(getUserAuthToken(), mapOf("url" to link, "type" to type)),
            EmbeddedLinkConsumer(onSuccess, link, 0), EmbeddedLinkConsumer(onError, link, 1))
    }

    /**
     * Unlike most calls, this one passes BUBBLE_SESSION, the same policy userAccessToken uses.
     */
    @JvmStatic
    fun resolveMuat(
        handler: SubscriptionHandler?,
        networkId: Long,
        muat: String,
        onSuccess: MNConsumer<UserTokenData>,
        onError: MNConsumer<CommandError>
    ) {
        // The mobile user access token is exchanged for user token data on the given network. Only
        // the app credential authorises the call; a refused token goes to onError (as userAccessToken's).
        sendCommand(handler, CommandExecutor.commandService.userAccessToken(networkId, getAppAuth2(), UserAccessTokenBody.createFromMobileUserAccessToken(muat)), onSuccess, onError, ServerErrorPolicy.BUBBLE_SESSION)
    }

    @JvmStatic
    fun restoreNetworkMembership(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<UserData>,
        onError: MNConsumer<CommandError>
    ) {
        // Only the network guard runs. The join sends the network's own id as the space id.
        if (rejectIfNoNetwork(onError)) { return }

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

        // Success goes through ActionConsumer with a fixed number and onSuccess.
        sendCommand(handler, CommandExecutor.commandService.addSavedPost(getCurrentNetworkId(), getUserAuthToken(), SavedPostBody(postId)), ActionConsumer(27, onSuccess), onError)
    }

    @JvmStatic
    fun saveUser(
        handler: SubscriptionHandler?,
        userData: Map<String, Any?>,
        onSuccess: MNConsumer<UserData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetwork(onError)) { return }

        // userData is sent exactly as given. Only the network guard runs.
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

        // The sort type and sort order are sent as their value strings. onSuccess is passed
        // through anyConsumer.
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
            onSuccess.anyConsumer(),
            onError)
    }

    // endregion


    /**
     * Suppresses the WrongConstant lint check for the whole object.
     */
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
        // Goes through the private commandService getter. term and paging pass through unchanged.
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
        // Builds its own Command instead of calling sendCommand, because both consumers may be
        // null here and sendCommand takes non-null ones. No guard runs, and the auth comes from
        // getUserAuthWithFallback.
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
        // Starts a conversation with its first message. The true flag is passed here as it is in
        // sendMessage.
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
        // The same direct Command as sendEventLog, but it also sends Network.current().id, read
        // right here.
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
        // UserAccessTokenBody.createFromCredentials packs the credentials. The call uses the app
        // credential, and no guard runs.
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
        // replyToId may be null for a message that is not a reply.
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
        // The same direct Command and BUBBLE_ALL policy as sendEventLog, for a server log body.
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
        // The token comes from the caller and is formatted with formatBearer. This userAccessToken
        // call takes no body, unlike the one in resolveMuat.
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
        // A bare Any() fills the body argument. The synced UserData reaches onSuccess unchanged.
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
        // Reverses blacklistMember for the same member id. onSuccess receives no value.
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
        // Reverses blacklistPost. No BlacklistTypes value is sent on the way back.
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
        // Reverses cheerComment and sends no body. onSuccess receives no value.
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
        // Reverses cheerPost and keeps the same BUBBLE_AND_HANDLE policy.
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
        // Success goes through MemberActionConsumer with 0, where followUser passes 1.
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            commandService.unFollowUser(
                currentNetworkId,
                memberId,
                userAuthToken
            ),
            MemberActionConsumer(memberId, onSuccess, 0),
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
        // Only wallet.id from the Wallet is sent.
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
        // The emoji travels in an UpdateReactionBody, and the auth token comes first in the call.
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
        // replyToId may be null for a top-level comment. commitComment reaches the same endpoint
        // when editing.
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
        // The reaction travels in an UpdateReactionBody. The auth token comes first in the call.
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
        // Sends the device token with the app credential. No guard runs.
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
        // The post id comes from the draft's original post. The body is the same buildPostBody map
        // that post() sends.
        if (rejectIfNoNetworkOrUser(onError)) return
        sendCommand(
            handler,
            commandService.updatePost(
                currentNetworkId,
                draftPost.originalPost!!.postId,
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
        // state may be null and is passed through. The response is the updated CourseProgressData.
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
        // The reaction travels in an UpdateReactionBody, the same body the comment variant uses.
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
        // Sends only the id and status "draft", instead of a full buildPostBody map.
        if (rejectIfNoNetworkOrUser(onError)) return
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
        // Sends last_seen_feed_ids as a list for the space.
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
        // Sends receive_notifications for the space as given.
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


    @JvmStatic
    fun updateSpaceTableOfContentsSeen(
        subscriptionHandler: SubscriptionHandler?,
        courseId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // Sends has_new_coursework set to false for the course space.
        val updateMap = mapOf<String, Any>("has_new_coursework" to false)

        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.updateSpace(
                getCurrentNetworkId(), courseId, getUserAuthToken(),
                updateMap
            ),
            MNConsumer { onSuccess.run() },
            onError
        )
    }

    @JvmStatic
    fun updateWelcomeChecklistItemProgress(
        subscriptionHandler: SubscriptionHandler?,
        body: WelcomeChecklistItemBody, onSuccess: MNConsumer<WelcomeChecklistItemUpdateData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // The current network id fills both id arguments, as in fetchWelcomeChecklist.
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.updateWelcomeChecklistItemProgress(
                getUserAuthToken(), getCurrentNetworkId(), getCurrentNetworkId(), body
            ),
            onSuccess, onError
        )
    }

    @JvmStatic
    fun uploadAsset(
        subscriptionHandler: SubscriptionHandler?,
        assetStyle: String,
        bmp: Bitmap? = null,
        assetSourceUrl: String = String.empty(),
        inputType: String? = null,
        isMainImage: Boolean,
        onSuccess: MNConsumer<AssetData?>,
        onError: MNConsumer<CommandError?>
    ) {
        // No guard runs. Either a Bitmap or a source URL feeds AssetUploadBody, with the defaults
        // null and an empty string. The call is sent under BUBBLE_PAYMENT.
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.uploadAsset(
                getUserAuthToken(),
                AssetUploadBody(assetStyle, bmp, assetSourceUrl, inputType, isMainImage)
            ),
            onSuccess,
            onError, ServerErrorPolicy.BUBBLE_PAYMENT
        )
    }

    @JvmStatic
    fun uploadAssetMultipart(
        subscriptionHandler: SubscriptionHandler?,
        assetStyle: String,
        requestBody: MultipartBody.Part,
        isMainImage: Boolean,
        externalAssetId: Long?,
        onSuccess: MNConsumer<AssetData?>,
        onError: MNConsumer<CommandError?>
    ) {
        // The multipart form of uploadAsset, with the main-image flag and the style sent as
        // separate arguments, under BUBBLE_PAYMENT.
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.uploadAssetMultipart(
                getUserAuthToken(),
                requestBody,
                isMainImage,
                // An id of -1 is a placeholder and is sent as no id
                if (externalAssetId == -1L) null else externalAssetId,
                assetStyle,
                true
            ),
            onSuccess,
            onError,
            ServerErrorPolicy.BUBBLE_PAYMENT
        )
    }

    @JvmStatic
    fun uploadKalturaVideoAsset(
        subscriptionHandler: SubscriptionHandler?,
        requestBody: MultipartBody.Part, uploadUrl: String,
        onSuccess: MNConsumer<KalturaUploadData?>,
        onError: MNConsumer<CommandError?>
    ): Command<*> {
        // UrlUtil.divideEndpointAndParams splits the upload URL. first roots a dynamic service,
        // and second is the path sent with the file. The Command is returned to the caller.
        val endpointsAndApiPath = UrlUtil.divideEndpointAndParams(uploadUrl)
        val dynamicKalturaService = CommandExecutor.getDynamicCommandService(
            endpointsAndApiPath.first, false
        )

        return sendCommand(
            subscriptionHandler,
            dynamicKalturaService.uploadKalturaVideoAsset(
                endpointsAndApiPath.second,
                requestBody
            ),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun userAccessToken(
        subscriptionHandler: SubscriptionHandler?,
        networkId: Long,
        tokenBody: UserAccessTokenBody, onSuccess: MNConsumer<UserTokenData?>,
        onError: MNConsumer<CommandError?>
    ) {
        // BUBBLE_SESSION applies, and the app credential authorises the call.
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.userAccessToken(
                networkId,
                getAppAuth2(),
                tokenBody
            ),
            onSuccess,
            onError,
            ServerErrorPolicy.BUBBLE_SESSION
        )
    }

    @JvmStatic
    fun validateMemberIdsForMention(
        subscriptionHandler: SubscriptionHandler?,
        spaceId: Long,
        memberIds: List<Long>,
        onSuccess: MNConsumer<ArrayList<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // user_ids holds every id to be checked, in the order given.
        val body = mapOf<String, Any>("user_ids" to memberIds)

        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.validateMemberIdsForMention(
                getCurrentNetworkId(),
                spaceId,
                getUserAuthToken(),
                body
            ),
            // The reply lists the members that cannot be mentioned there (none when all are fine).
            MNConsumer<ListData<MemberData>> { result ->
                onSuccess.accept(ArrayList(result.items))
            },
            onError
        )
    }

    fun createExternalMembershipStatus(
        subscriptionHandler: SubscriptionHandler?,
        bundleId: Long,
        planId: Long,
        bundleInviteToken: String?,
        onSuccess: MNConsumer<ExternalMembershipStatusData?>,
        onError: MNConsumer<CommandError?>
    ) {
        // bundleTokenOrNull from DeepLinkContext is read at call time and sent alongside the
        // invite token passed in.
        if (rejectIfNoNetworkOrUser(onError)) return

        val body = ExternalCreateMembershipStatusBody(
            bundleId,
            planId,
            bundleInviteToken = bundleInviteToken,
            bundleToken = DeepLinkContext.bundleTokenOrNull
        )

        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.createExternalMembershipStatus(
                getUserAuthToken(),
                getCurrentNetworkId(),
                body
            ),
            onSuccess,
            onError
        )
    }

    fun createInternalMembershipStatus(
        subscriptionHandler: SubscriptionHandler?,
        bundleId: Long,
        planId: Long,
        bundleInviteToken: String?,
        onSuccess: MNConsumer<InternalMembershipStatusData?>,
        onError: MNConsumer<CommandError?>
    ) {
        // Built the same way as createExternalMembershipStatus, with the internal body type.
        if (rejectIfNoNetworkOrUser(onError)) return

        val body = InternalCreateMembershipStatusBody(
            bundleId,
            planId,
            bundleInviteToken = bundleInviteToken,
            bundleToken = DeepLinkContext.bundleTokenOrNull
        )

        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.createInternalMembershipStatus(
                getUserAuthToken(),
                getCurrentNetworkId(),
                body
            ),
            onSuccess,
            onError
        )
    }

    fun deleteInternalMembershipStatus(
        subscriptionHandler: SubscriptionHandler?,
        bundleId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError?>
    ) {
        // Sends the delete for bundleId. onSuccess receives no value.
        if (rejectIfNoNetworkOrUser(onError)) return

        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.deleteInternalMembershipStatus(
                getUserAuthToken(),
                getCurrentNetworkId(),
                bundleId
            ),
            MNConsumer { onSuccess.run() },
            onError
        )
    }

    fun deleteMFAAuthenticator(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNConsumer<Any?>,
        onError: MNConsumer<CommandError?>
    ) {
        // Needs only the user token and the network id. onSuccess receives the raw response.
        if (rejectIfNoNetworkOrUser(onError)) return

        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.deleteMFAAuthenticator(
                getUserAuthToken(),
                getCurrentNetworkId()
            ),
            onSuccess,
            onError
        )
    }

    fun enhanceText(
        subscriptionHandler: SubscriptionHandler?,
        body: ObbeRiaRequestBody,
        onSuccess: MNConsumer<ObbeRiaResponseData?>,
        onError: MNConsumer<CommandError?>
    ) {
        // No guard runs. The auth comes from getUserAuthWithFallback.
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.enhancementText(AuthUtil.getUserAuthWithFallback(), body),
            onSuccess,
            onError
        )
    }

    fun fetchConversationStarter(
        subscriptionHandler: SubscriptionHandler?,
        recipientId: Long?,
        onSuccess: MNConsumer<String?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        // Only the response's text reaches onSuccess. recipientId may be null.
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.fetchConversationStarter(
                AuthUtil.getUserAuth(),
                Network.current().id,
                recipientId
            ),
            MNConsumer { response -> onSuccess.accept(response.text) },
            onError
        )
    }

    fun fetchExternalMembershipStatus(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNConsumer<ExternalMembershipStatusData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        // Needs only the user token and the current network id.
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.fetchExternalMembershipStatus(
                getUserAuthToken(), getCurrentNetworkId()
            ),
            onSuccess,
            onError
        )
    }

    fun fetchInternalMembershipStatus(
        subscriptionHandler: SubscriptionHandler?,
        bundleId: Long,
        onSuccess: MNConsumer<InternalMembershipStatusData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        // Looks up the status for bundleId in the current network.
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.fetchInternalMembershipStatus(
                getUserAuthToken(), getCurrentNetworkId(),
                bundleId
            ),
            onSuccess,
            onError
        )
    }

    fun fetchProfileQuestionAnswers(
        subscriptionHandler: SubscriptionHandler?,
        bundleId: Long,
        onSuccess: MNConsumer<RequestAccessAnswerListData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        // Fetches the stored answers for bundleId in the current network.
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.fetchProfileQuestionAnswers(
                getUserAuthToken(), getCurrentNetworkId(),
                bundleId
            ),
            onSuccess,
            onError
        )
    }

    fun fetchRequestAccessQuestions(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNConsumer<MutableList<RequestAccessQuestionData?>?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        // The response's items are copied into a MutableList before onSuccess sees them.
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.fetchRequestAccessQuestions(
                getUserAuthToken(), getCurrentNetworkId()
            ),
            MNConsumer { response -> onSuccess.accept(response.items.toMutableList()) },
            onError
        )
    }

    fun fetchRequestAccessStatus(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNConsumer<RequestAccessStatusData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return
        // Needs only the user token and the current network id.
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.fetchRequestAccessStatus(
                getUserAuthToken(), getCurrentNetworkId()
            ),
            onSuccess,
            onError
        )
    }

    fun generateAboutMe(
        subscriptionHandler: SubscriptionHandler?,
        payload: AboutMeQuestions,
        onSuccess: MNConsumer<AboutMeData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetwork(onError)) return
        // Only the network guard runs. AboutMeBody.createFromQuestions builds the body.
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.generateAboutMe(
                AuthUtil.getUserAuthWithFallback(),
                getCurrentNetworkId(),
                AboutMeBody.createFromQuestions(payload)
            ),
            onSuccess,
            onError
        )
    }

    fun getAboutMeQuestions(
        subscriptionHandler: SubscriptionHandler?,
        onSuccess: MNConsumer<AboutMeQuestionsData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetwork(onError)) return
        // Only the network guard runs, and the auth falls back as in generateAboutMe.
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.getAboutMeQuestions(
                AuthUtil.getUserAuthWithFallback(),
                getCurrentNetworkId()
            ),
            onSuccess,
            onError
        )
    }

    fun getAiChatCompletionItems(
        subscriptionHandler: SubscriptionHandler?,
        body: AiChatArrayBody,
        onSuccess: MNConsumer<AiChatArrayData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetwork(onError)) return
        // Only the network guard runs, as in getAiChatCompletion.
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.aiChatCompletionItems(
                AuthUtil.getUserAuthWithFallback(), getCurrentNetworkId(),
                body
            ),
            onSuccess,
            onError
        )
    }

    fun getAiChatCompletionYesNo(
        subscriptionHandler: SubscriptionHandler?,
        body: AiChatBooleanBody,
        onSuccess: MNConsumer<AiChatBooleanData?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetwork(onError)) return
        // Only the network guard runs, and the body is forwarded as given.
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.aiChatCompletionYesNo(
                AuthUtil.getUserAuthWithFallback(),
                getCurrentNetworkId(), body
            ),
            onSuccess,
            onError
        )
    }

    fun getCurrentUserChatReactions(
        subscriptionHandler: SubscriptionHandler?,
        conversationId: Long,
        onSuccess: MNConsumer<CurrentUserReactionsResponse?>,
        onError: MNConsumer<CommandError?>
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // Lists the user's reactions in one conversation. The response reaches onSuccess
        // unchanged.
        sendCommand(
            subscriptionHandler,
            CommandExecutor.commandService.getCurrentUserChatReactions(
                getCurrentNetworkId(),
                conversationId,
                getUserAuthToken()
            ),
            onSuccess,
            onError
        )
    }

    /**
     * Presenter for network services.
     */
    @JvmStatic
    fun getBundle(
        handler: SubscriptionHandler?,
        networkId: Long,
        bundleId: Long,
        bundleInviteToken: String? = null,
        onSuccess: MNConsumer<BundleData>,
        onError: MNConsumer<CommandError>,
    ) {
        // No guard runs. It sends both the deep-link bundle token and the explicit invite token.
        // The auth is networkId's user auth with its fallback.
        sendCommand(
            handler,
            CommandExecutor.commandService.getBundle(
                networkId,
                bundleId,
                DeepLinkContext.bundleTokenOrNull,
                bundleInviteToken,
                AuthUtil.getUserAuthWithFallback(networkId),
                hasSubscriptionIntervals()
            ),
            onSuccess,
            onError,
        )
    }

    @JvmStatic
    fun getNetwork(
        handler: SubscriptionHandler?,
        networkId: Long,
        userToken: String,
        onSuccess: MNConsumer<NetworkData>,
        onError: MNConsumer<CommandError>,
    ) {
        // The same endpoint as the boolean getNetwork overload, but with a caller-supplied token
        // and BUBBLE_SESSION.
        sendCommand(
            handler,
            CommandExecutor.commandService.getNetworkDetail(
                networkId,
                AuthUtil.formatBearer(userToken),
                hasSubscriptionIntervals(),
            ),
            onSuccess,
            onError,
            ServerErrorPolicy.BUBBLE_SESSION
        )
    }

    fun getCurrentUserCommentReactions(
        handler: SubscriptionHandler,
        postId: Long,
        page: Int,
        perPage: Int,
        onSuccess: (ListData<CurrentUserEmojiReactionData>) -> Unit,
        onError: (CommandError) -> Unit,
    ) {
        // Lambdas are wrapped in MNConsumer for the guard and the command alike.
        if (rejectIfNoNetworkOrUser(MNConsumer { onError(it) })) return

        sendCommand(
            handler,
            CommandExecutor.commandService.getCurrentUserCommentReactions(
                getCurrentNetworkId(),
                postId,
                page,
                perPage,
                userAuthToken
            ),
            MNConsumer { onSuccess(it) },
            MNConsumer { onError(it) },
        )
    }

    fun getCurrentUserGamificationSummary(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<GamificationSummaryData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // Fetches the summary for the signed-in user in the current network.
        sendCommand(
            handler,
            CommandExecutor.commandService.getCurrentUserGamificationSummary(
                userAuthToken,
                getCurrentNetworkId()
            ),
            onSuccess,
            onError,
        )
    }

    fun getCurrentUserPostReactions(
        handler: SubscriptionHandler,
        page: Int,
        perPage: Int,
        onSuccess: (ListData<CurrentUserEmojiReactionData>) -> Unit,
        onError: (CommandError) -> Unit,
    ) {
        // The same wrapping as getCurrentUserCommentReactions, without a post id.
        if (rejectIfNoNetworkOrUser(MNConsumer { onError(it) })) return

        sendCommand(
            handler,
            CommandExecutor.commandService.getCurrentUserPostReactions(
                getCurrentNetworkId(),
                page,
                perPage,
                userAuthToken
            ),
            MNConsumer { onSuccess(it) },
            MNConsumer { onError(it) },
        )
    }

    fun getFeedForAboutPage(
        handler: SubscriptionHandler?,
        query: PinnedFeedQuery,
        onSuccess: MNConsumer<ListData<SearchResultData>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // Reads the pinned feed like getFeed's pinned branch, with embedTiers true and reactions
        // false, but hands ListData straight to onSuccess with no SwitchConsumer.
        sendCommand(
            handler,
            CommandExecutor.commandService.getPinnedFeed(
                userAuthToken,
                getCurrentNetworkId(),
                query.spaceId,
                query.pinType,
                true,
                false,
                query.paginatorQueryMap
            ),
            onSuccess,
            onError,
        )
    }

    fun getGamificationStreaks(
        handler: SubscriptionHandler?,
        userId: Long,
        onSuccess: MNConsumer<ListData<StreakData>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // Fetches the streaks of userId in the current network.
        sendCommand(
            handler,
            CommandExecutor.commandService.getGamificationStreaks(
                userAuthToken,
                getCurrentNetworkId(),
                userId
            ),
            onSuccess,
            onError,
        )
    }

    fun getGiftDefinitions(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<GiftDefinitionData>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // Needs only the user token and the current network id.
        sendCommand(
            handler,
            CommandExecutor.commandService.getGiftDefinitions(
                userAuthToken,
                getCurrentNetworkId()
            ),
            onSuccess,
            onError,
        )
    }

    fun getIndicators(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNConsumer<ListData<IndicatorData>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // The request uses the caller's networkId, while the guard checks the current one.
        sendCommand(
            handler,
            CommandExecutor.commandService.getIndicators(userAuthToken, networkId),
            onSuccess,
            onError,
        )
    }

    fun getLatestQuizAttempt(
        handler: SubscriptionHandler?,
        postId: Long,
        onSuccess: MNConsumer<QuizAttemptThinData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // Fetches the latest attempt for the quiz in postId.
        sendCommand(
            handler,
            CommandExecutor.commandService.getLatestQuizAttempt(
                getCurrentNetworkId(),
                postId,
                userAuthToken
            ),
            onSuccess,
            onError,
        )
    }

    fun getNetworkSwitcherIndicators(
        handler: SubscriptionHandler?,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<NetworkSwitcherIndicatorData>>,
        onError: MNConsumer<CommandError>,
    ) {
        // Sends the app credential and paging only. No guard runs.
        sendCommand(
            handler,
            CommandExecutor.commandService.getNetworkSwitcherIndicators(
                appAuth2,
                page,
                perPage
            ),
            onSuccess,
            onError,
        )
    }

    fun getQuizAttempt(
        handler: SubscriptionHandler?,
        postId: Long,
        attemptId: Long,
        onSuccess: MNConsumer<QuizAttemptData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // Fetches one attempt by attemptId for the quiz in postId.
        sendCommand(
            handler,
            CommandExecutor.commandService.getQuizAttempt(
                getCurrentNetworkId(),
                postId,
                attemptId,
                userAuthToken
            ),
            onSuccess,
            onError,
        )
    }

    fun getSpecificUserGamificationSummary(
        handler: SubscriptionHandler?,
        userId: Long,
        onSuccess: MNConsumer<GamificationSummaryData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // The user id comes before the network id in this call.
        sendCommand(
            handler,
            CommandExecutor.commandService.getSpecificUserGamificationSummary(
                userAuthToken,
                userId,
                getCurrentNetworkId()
            ),
            onSuccess,
            onError,
        )
    }

    fun getObbeRiaTypes(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<ObbeRiaTypeData>>,
        onError: MNConsumer<CommandError>,
    ) {
        // No guard runs. The auth comes from getUserAuthWithFallback.
        sendCommand(
            handler,
            CommandExecutor.commandService.getObbeRiaTypes(AuthUtil.getUserAuthWithFallback()),
            onSuccess,
            onError,
        )
    }

    fun getUsersReactionsWithEmoji(
        handler: SubscriptionHandler,
        conversationId: Long,
        messageId: Long,
        baseEmoji: String,
        page: Int,
        perPage: Int,
        onSuccess: (ListData<UsersReactionsData>) -> Unit,
        onError: (CommandError) -> Unit,
    ) {
        if (rejectIfNoNetworkOrUser(MNConsumer { onError(it) })) return

        // Lambdas are wrapped as in the other reaction listings.
        sendCommand(
            handler,
            CommandExecutor.commandService.getUsersReactions(
                getCurrentNetworkId(),
                conversationId,
                messageId,
                baseEmoji,
                page,
                perPage,
                userAuthToken
            ),
            MNConsumer { onSuccess(it) },
            MNConsumer { onError(it) },
        )
    }

    fun rateAiInteraction(
        handler: SubscriptionHandler?,
        interactionId: Long,
        sentiment: AiSentiment,
        targetableType: TargetableType,
        targetableId: Long,
        interactionIndex: Int?,
        onSuccess: MNConsumer<Any>,
        onError: MNConsumer<CommandError>,
    ) {
        // Only the network guard runs. AiInteractionBody.createForOpenAiInteraction packs the
        // rating.
        if (rejectIfNoNetwork(onError)) return

        sendCommand(
            handler,
            CommandExecutor.commandService.rateAiInteraction(
                AuthUtil.getUserAuthWithFallback(),
                getCurrentNetworkId(),
                interactionId,
                AiInteractionBody.createForOpenAiInteraction(
                    sentiment,
                    targetableType,
                    targetableId,
                    interactionIndex
                )
            ),
            onSuccess,
            onError,
        )
    }

    fun sendGift(
        handler: SubscriptionHandler?,
        userId: Long,
        giftDefinitionId: Long,
        contextType: String?,
        contextId: Long?,
        message: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // The context values may be null, and the message is sent as given.
        sendCommand(
            handler,
            CommandExecutor.commandService.sendGift(
                userAuthToken,
                getCurrentNetworkId(),
                SendGiftBody(
                    userId,
                    giftDefinitionId,
                    contextType,
                    contextId,
                    message
                )
            ),
            MNConsumer { onSuccess.run() },
            onError,
        )
    }

    fun sendImportedSubscriptionsVerificationEmail(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<EmailValidationData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // Needs only the current network id and the user token.
        sendCommand(
            handler,
            CommandExecutor.commandService.sendImportedSubscriptionsVerificationEmail(
                getCurrentNetworkId(),
                userAuthToken
            ),
            onSuccess,
            onError,
        )
    }

    fun setupMFAAuthenticator(
        handler: SubscriptionHandler?,
        networkId: Long,
        userToken: String,
        secret: String,
        mfaVerificationCode: String,
        onSuccess: MNConsumer<Any>,
        onError: MNConsumer<CommandError>,
    ) {
        // No guard runs. The body nests the verification code and the secret, in that order.
        sendCommand(
            handler,
            CommandExecutor.commandService.setupMFAAuthenticator(
                AuthUtil.formatBearer(userToken),
                networkId,
                MFASetupBody(
                    MFASetupTotpBody(
                        mfaVerificationCode,
                        secret
                    )
                )
            ),
            onSuccess,
            onError,
        )
    }

    fun submitProfileQuestionAnswers(
        handler: SubscriptionHandler?,
        answers: RequestAccessBody,
        bundleId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // The answers are sent for bundleId.
        sendCommand(
            handler,
            CommandExecutor.commandService.submitProfileQuestionAnswers(
                userAuthToken,
                getCurrentNetworkId(),
                bundleId,
                answers
            ),
            MNConsumer { onSuccess.run() },
            onError,
        )
    }

    fun submitQuizAttempt(
        handler: SubscriptionHandler?,
        postId: Long,
        quizAttempt: QuizAttemptThinData,
        onSuccess: MNConsumer<QuizAttemptData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // Only quizAttempt.id is sent from the attempt.
        sendCommand(
            handler,
            CommandExecutor.commandService.submitQuizAttempt(
                getCurrentNetworkId(),
                postId,
                quizAttempt.id,
                userAuthToken
            ),
            onSuccess,
            onError,
        )
    }

    fun submitRequestAccessAnswers(
        handler: SubscriptionHandler?,
        answers: RequestAccessBody,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // The answers are sent without a bundle id, unlike submitProfileQuestionAnswers.
        sendCommand(
            handler,
            CommandExecutor.commandService.submitRequestAccessAnswers(
                userAuthToken,
                getCurrentNetworkId(),
                answers
            ),
            MNConsumer { onSuccess.run() },
            onError,
        )
    }

    fun updateMuteForConversation(
        handler: SubscriptionHandler?,
        conversationId: Long,
        muted: Boolean,
        onSuccess: MNAction?,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // The flag sent is the inverse of muted: muted true sends false. onSuccess may be null and
        // is then skipped.
        sendCommand(
            handler,
            CommandExecutor.commandService.updateMuteForSpace(
                AuthUtil.getUserAuth(),
                Network.current().id,
                conversationId,
                !muted
            ),
            MNConsumer { onSuccess?.run() },
            onError,
        )
    }

    @JvmStatic
    fun updatePost(
        handler: SubscriptionHandler?,
        postId: Long,
        text: String,
        notifyAllMembers: Boolean,
        type: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectIfNoNetworkOrUser(onError)) return

        // Sends text, type, id and notify_all_members only, without the buildPostBody map.
        sendCommand(
            handler,
            CommandExecutor.commandService.updatePost(
                getCurrentNetworkId(),
                postId,
                userAuthToken,
                mapOf(
                    "text" to text,
                    "type" to type,
                    "id" to postId,
                    "notify_all_members" to notifyAllMembers
                )
            ),
            MNConsumer { onSuccess.run() },
            onError,
        )
    }

    fun verifyMFAAuthenticator(
        handler: SubscriptionHandler?,
        userToken: String,
        networkId: Long,
        mfaVerificationCode: String,
        onSuccess: MNConsumer<Any>,
        onError: MNConsumer<CommandError>,
    ) {
        // No guard runs. The auth comes from the caller's token, and the network comes before the
        // body.
        sendCommand(
            handler,
            CommandExecutor.commandService.verifyMFAAuthenticator(
                AuthUtil.formatBearer(userToken),
                networkId,
                MFAVerificationBody(mfaVerificationCode)
            ),
            onSuccess,
            onError,
        )
    }

    // ---- shared helpers the code above calls in property and extension form ----

    @JvmStatic
    fun getAppAuth(): String = AuthUtil.getAppAuth()

    /** The app-level Bearer auth (same as [appAuth]), for calls made before or without a user. */
    val appAuth2: String
        /**
         * Read from AuthUtil on each access. The getter is renamed because getAppAuth2 is already
         * a function in this object.
         */
        @JvmName("appAuth2Value") get() = AuthUtil.getAppAuth()

    @JvmStatic
    fun getAppAuth2(): String = appAuth2

    val currentNetworkId: Long
        /**
         * The getter is renamed because its default JVM name, getCurrentNetworkId, is taken by the
         * function above.
         */
        @JvmName("currentNetworkIdValue") get() = getCurrentNetworkId()

    @JvmStatic
    fun currentNetworkId(): Long = getCurrentNetworkId()

    val userAuthToken: String
        /**
         * The getter is renamed for the same reason, to avoid clashing with getUserAuthToken().
         */
        @JvmName("userAuthTokenValue") get() = getUserAuthToken()

    /** Sends this call as a command (see [sendCommand]). */
    fun <T : Any> Observable<T>.sendCommand(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<T>,
        onError: MNConsumer<CommandError>,
        policy: ServerErrorPolicy = ServerErrorPolicy.DEFAULT
    ): Command<*> = sendCommand(handler, this, onSuccess, onError, policy)

    /**
     * Renamed on the JVM because this extension compiles to a method whose only parameter is the
     * consumer, the same signature as the member rejectIfNoNetwork.
     */
    @JvmName("rejectIfNoNetworkExt")
    fun MNConsumer<CommandError>.rejectIfNoNetwork(): Boolean = rejectIfNoNetwork(this)

    /**
     * Renamed for the same signature clash with the member rejectIfNoNetworkOrUser.
     */
    @JvmName("rejectIfNoNetworkOrUserExt")
    fun MNConsumer<CommandError>.rejectIfNoNetworkOrUser(): Boolean = rejectIfNoNetworkOrUser(this)

    // ---- consumer adapters ----
    // The shared switch/validating consumers take untyped consumers and hand each one the value
    // type it was written for; these views let a typed consumer be passed to them.
    @Suppress("UNCHECKED_CAST")
    private fun MNConsumer<*>.anyConsumer(): MNConsumer<Any> = this as MNConsumer<Any>

    /**
     * The cast is erased at runtime, so it never fails here; it only changes the static type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun MNConsumer<*>.nullableConsumer(): MNConsumer<Any?> = this as MNConsumer<Any?>
}
