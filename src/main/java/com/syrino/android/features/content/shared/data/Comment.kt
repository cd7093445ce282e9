/*
 * Wraps a CommentData record and the PostCard it belongs to, exposing read-only views of the
 * record plus a few fields (cheer count, reply count, latest replies, full-size image URL) copied
 * from it once when built. Instances come from create, which runs initializeDynamicProperties so
 * replies are wrapped as Comments sharing the same card, or from empty, which skips that step.
 * Cheering and reacting change local state and the current User's record before the network
 * request is sent. openAttachedMedia and toAttachment each pick one attachment kind, by different
 * priority orders.
 */
package com.syrino.android.features.content.shared.data

import android.content.Context
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.getAttributionTitleWithFallback
import com.syrino.android.extensions.getBaseEmoji
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.Embeddable
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.helpers.processReactionUpdate
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.ViewImageDialog
import timber.log.Timber

/**
 * The constructor is private, so instances come only from create or empty in the companion.
 */
class Comment private constructor(
    val card: PostCard,
    private val data: CommentData
) : Embeddable
{
    // Derived Properties
    val createdAt:              String              get() = data.createdAt
    val creator:                MemberData          get() = data.user
    val creatorId:              Long                get() = data.user.id
    val embeddedLink:           EmbeddedLinkData    get() = data.embeddedLink
    val files:                  List<AssetData>     get() = data.files
    // True when any of the four attachment kinds is present; more than one may be present at once,
    // so toAttachment and openAttachedMedia each resolve the overlap by their own order.
    override val hasAttachment: Boolean             get() = hasEmbeddedLink || hasFiles || hasImage || hasVideo
    val hasEmbeddedLink:        Boolean             get() = !data.embeddedLink.isEmpty()
    val hasFiles:               Boolean             get() = data.files.isNotEmpty()
    val hasImage:               Boolean             get() = data.imageUrl.isNotBlank()
    // replyCount is the total count while latestReplies holds only the replies included in data,
    // e.g. replyCount 5 with 2 latest replies gives true.
    val hasMoreReplies:         Boolean             get() = replyCount > latestRepliesCount
    val hasText:                Boolean             get() = data.text.isNotBlank()
    val hasVideo:               Boolean             get() = video.isNotEmpty
    val id:                     Long                get() = data.id
    // A new AssetData is built on every access, so changes to the returned object are not kept on
    // data.
    val imageAsAsset:           AssetData           get() = AssetData().apply {
        id = data.imageId
        assetUrl = data.imageUrl
        isImage = true
    }
    val imageUrl:               String              get() = data.imageUrl
    val latestRepliesCount:     Int                 get() = latestReplies.size
    val parentId:               Long                get() = data.replyToId
    val predictedCompletionTime:String              get() = video.predictedCompletionTime
    val reactions:              List<EmojiReactionData> get() = data.reactions
    val shareLink:              String              get() = data.link
    val text:                   String              get() = data.text
    val updatedAt:              String              get() = data.updatedAt
    val video:                  VideoAssetData      get() = data.video

    // Cheer Properties
    var cheerCount: Int          = 0
        private set
    // Read from the current User rather than data, so the flag toggleCheer flips on the User
    // decides which branch the next toggle takes.
    val hasUserCheered: Boolean get() = User.current().hasCheeredComment(data.id)

    fun getCreatedAtRelative(context: Context): String
    {
        return TimeWizard.formatRelative(
                createdAt,
                context = context
        )
    }

    // OP Properties
    val isOriginalPoster: Boolean get() = data.user.id == card.creator.id

    // Derived Local Properties
    val depth:             Int           get() = if (isParent) 0 else 1
    val isEmpty:           Boolean       get() = data.isEmpty()
    // A replyToId of -1 or lower marks a top-level comment; any other value, 0 included, counts as
    // a reply.
    val isParent:          Boolean       get() = data.replyToId <= -1L
    val isReply:           Boolean       get() = !isParent
    val isUserComment:     Boolean       get() = User.current().isSelf(data.user)
    val isUserPost:        Boolean       get() = card.isCurrentUserPost()
    // Matches only the exact lowercase string, which updateVideoStatus can overwrite.
    val isVideoProcessing: Boolean       get() = video.status == "processing"
    val creatorSegmentText: MNString     get() = creator.getAttributionTitleWithFallback(card.owningSpaceId)

    // Visual Content Properties
    var fullSizeImageUrl: String = ""
        private set

    // Reply Properties
    var replyCount:         Int          = 0
    val hasUserReplied:     Boolean      get() = User.current().hasRepliedToComment(data.id)
    var latestReplies:      List<Comment> = emptyList()
        private set

    fun initializeDynamicProperties()
    {
        cheerCount    = data.cheerCount
        replyCount    = data.replyCount
        // Each reply goes through create, so its own counts, replies and image URL are set too,
        // and it shares this comment's card.
        latestReplies = data.latestReplies.map { create(card, it) }

        if (hasImage)
        {
            // Asks ImgUtil for a path bounded to 2048 by 2048 with FIT scaling, used when the
            // image is opened full size.
            fullSizeImageUrl = ImgUtil.generateImagePath(
                    data.imageUrl,
                    2048,
                    2048,
                    ImageScale.FIT
            )
        }
    }

    // An embedded link wins over an image and an image over files; only the first file is
    // downloaded, and a comment whose only attachment is a video takes no branch and nothing
    // happens.
    fun openAttachedMedia()
    {
        if (hasEmbeddedLink)
        {
            Timber.d("Launching Embedded Link...")
            AppUtil.launchBrowser(embeddedLink.url)
        }
        else if (hasImage)
        {
            Timber.d("Opening Larger Image...")
            FragmentNavigator.showDialog(ViewImageDialog.createUsingUrl(fullSizeImageUrl))
        }
        else if (hasFiles)
        {
            Timber.d("Starting File Download...")
            AssetHandler.downloadFileInBackground(files.first())
        }
    }

    // Video is checked first here, unlike openAttachedMedia, so a comment with both a video and a
    // link yields a VideoAttachment.
    override fun toAttachment(): BaseAttachment
    {
        return when
        {
            hasVideo -> VideoAttachment.create(this)
            hasImage -> ImageAttachment.create(this)
            hasFiles -> FileAttachment.create(this)
            hasEmbeddedLink -> embeddedLink.toAttachment()
            else -> EmptyAttachment()
        }
    }

    override fun toString(): String
    {
        return "Comment { " +
                "id: $id, " +
                "parentId: $parentId, " +
                "author: { ${creator.fullName}, ${creator.id} }, " +
                "text: '$text' " +
                "}"
    }

    // The local count and the User record change before the request; both the success and failure
    // callbacks just run onComplete, so the local change stays either way.
    fun toggleCheer(handler: SubscriptionHandler, onComplete: MNAction)
    {
        if (hasUserCheered)
        {
            Timber.d("Un-Cheering Comment [$id]...")
            cheerCount--
            User.current().toggleCommentCheer(id, false)
            NetworkPresenter.unCheerComment(
                    handler,
                    card.postId,
                    id,
                    { MNCallback.safeInvoke(onComplete) },
                    { MNCallback.safeInvoke(onComplete) }
            )
        }
        else
        {
            Timber.d("Cheering Comment [$id]...")
            cheerCount++
            User.current().toggleCommentCheer(id, true)
            NetworkPresenter.cheerComment(
                    handler,
                    card.postId,
                    id,
                    { MNCallback.safeInvoke(onComplete) },
                    { MNCallback.safeInvoke(onComplete) }
            )
        }
    }

    // Reactions are grouped by base emoji: if the user already holds a reaction with the same
    // base, that reaction is removed, and emojiToUse becomes the variant the user actually holds,
    // so removal and the server call name that exact emoji; otherwise selectedEmoji is added.
    fun updateReactions(
        selectedEmoji: String,
        currentUserReactions: MutableList<CurrentUserEmojiReactionData>,
        onComplete: () -> Unit
    ) {
        val baseEmoji = selectedEmoji.getBaseEmoji()
        val emojiToUse = currentUserReactions
            .firstOrNull { userReaction -> userReaction.baseEmoji == baseEmoji }
            ?.emoji
            ?: selectedEmoji
        val isBaseEmojiRemoval = currentUserReactions.any { userReaction -> userReaction.baseEmoji == baseEmoji }

        if (isBaseEmojiRemoval) {
            // The caller's list is changed in place, so the caller sees the new state without a
            // return value.
            currentUserReactions.removeIf { it.baseEmoji == baseEmoji }
        } else {
            val emojiReaction = CurrentUserEmojiReactionData(
                baseEmoji,
                emojiToUse
            )
            // These fields tie the new reaction to this comment's id and type.
            emojiReaction.targetableId = data.id
            emojiReaction.targetableType = TargetableType.COMMENT
            currentUserReactions.add(emojiReaction)
        }

        // The updated list is stored on data right away, and onComplete runs whether the request
        // (CommentReactionToggle: 0 adds, 1 removes) succeeds or fails.
        data.reactions = processReactionUpdate(
            reactions,
            baseEmoji,
            emojiToUse,
            isBaseEmojiRemoval
        )
        app.actions2.CommentReactionToggle(if (isBaseEmojiRemoval) 1 else 0, this, baseEmoji, emojiToUse, currentUserReactions, onComplete).invoke()
    }

    // The status is set on the video object held by data, so hasVideo and isVideoProcessing read
    // the new value; without a video the call is ignored.
    fun updateVideoStatus(status: String)
    {
        if (hasVideo)
        {
            video.status = status
        }
    }

    companion object
    {
        @JvmStatic
        fun create(card: PostCard, data: CommentData): Comment
        {
            val comment = Comment(card, data)
            comment.initializeDynamicProperties()
            return comment
        }

        fun empty(): Comment
        {
            return Comment(
                PostCard.empty(),
                CommentData()
            )
        }
    }
}
