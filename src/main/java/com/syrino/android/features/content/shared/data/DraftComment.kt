/*
 * Keeps the single comment or reply being written or edited, stored in DraftRepository under one
 * fixed key, so current, create, createReply, edit and clear all fetch or replace that one draft.
 * Attachment handling comes from BaseDraft; this class supplies the existing-asset views from
 * original, the Comment being edited, and a video-first attachment choice. commit runs any pending
 * upload before sending the comment, and on success resetAfterCommit clears postId, original and
 * replyingToComment before passing the saved data on. realtimeAssetUpdate fills in thumbnail
 * details for a video that is still being processed.
 */
package com.syrino.android.features.content.shared.data

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.extensions.isNull
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.models.utils.MentionUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class DraftComment : BaseDraft()
{
    // Derived Properties
    val originalId:         Long    get() = original.id
    /**
     * Empty for a top-level draft; for a reply, the first name of the comment being answered.
     */
    val replyingToName:     String  get() = if (isReply) replyingToComment.creator.firstName else ""

    // Persisted Properties
    var postId:               Long     = -1L
    var original:             Comment  = Comment.empty()
        private set
    var replyingToComment:    Comment  = Comment.empty()
        private set

    /**
     * The id is matched against the newly uploaded video first, then against the original's video
     * unless that one is marked for deletion; notifyAssetChange runs whenever any video exists,
     * even when neither id matched.
     */
    fun realtimeAssetUpdate(
        externalAssetId: Long,
        thumbnailAssetId: Long,
        thumbnailUrl: String
    ) {
        if (hasAnyVideo)
        {
            if (newVideoAsset().id == externalAssetId)
            {
                newVideoAsset().thumbnailId = thumbnailAssetId
                newVideoAsset().thumbnailUrl = thumbnailUrl
            }
            else if (!deleteExistingAttachment && existingVideo.id == externalAssetId)
            {
                existingVideo.thumbnailId = thumbnailAssetId
                existingVideo.thumbnailUrl = thumbnailUrl
            }
            notifyAssetChange()
        }
    }

    /**
     * first() throws NoSuchElementException when original has no files, so check hasExistingFile
     * before reading this.
     */
    override val existingFile: AssetData
        get() = original.files.first()

    override val existingImage: AssetData
        get() = original.imageAsAsset

    /**
     * The image style switches when any video is attached.
     */
    override val imageAssetStyle: String
        get() = if (hasAnyVideo) "post_description" else "comment"

    override val existingLink: EmbeddedLinkData
        get() = original.embeddedLink

    override val existingVideo: VideoAssetData
        get() = original.video

    override val videoAssetStyle: String
        get() = "comment_video"

    /**
     * A newly uploaded video is preferred over the original's video; every other case defers to
     * BaseDraft.
     */
    override fun toAttachment(): BaseAttachment
    {
        return when
        {
            hasAnyVideo ->
            {
                if (hasUploadedVideoAsset)
                {
                    VideoAttachment.create(newVideoAsset())
                }
                else
                {
                    VideoAttachment.create(existingVideo)
                }
            }
            else -> super.toAttachment()
        }

    }

    /**
     * While editing, text equal to the original is not a change, so an edit of "hi" left as "hi"
     * is dirty only through attachment or caption changes; a new draft is dirty as soon as it has
     * any non-blank text.
     */
    override fun isDirty(): Boolean
        = when
        {
            isEditing -> content != original.text || isAttachmentDirty || isCaptionsDirty
            else -> content.isNotBlank() || isAttachmentDirty || isCaptionsDirty
        }

    override val hasExistingFile: Boolean
        get() = original.hasFiles

    override val hasExistingImage: Boolean
        get() = original.hasImage

    override val hasExistingLink: Boolean
        get() = original.hasEmbeddedLink

    override val hasExistingVideo: Boolean
        get() = original.hasVideo

    override val supportsMainImageAsset: Boolean
        get() = false

    /**
     * Checked against the current network on every access, so the answer can change while the
     * draft is open.
     */
    override val supportsVideoAttachment: Boolean
        get() = Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.NATIVE_VIDEOS_IN_COMMENTS)

    // Derived Local Properties
    val isReply: Boolean get() = !replyingToComment.isEmpty

    // Methods
    fun commit(handler: SubscriptionHandler, onSuccess: MNConsumer<CommentData>, onError: MNConsumer<CommandError>)
    {
        if (!isEditing)
        {
            LegacyAnalytics.sendGAEvent(
                    "user_content_interaction",
                    "create_comment",
                    postId.toString()
            )
        }

        Timber.d("Starting Draft Comment Commit...")
        val commitAction = MNAction {
            NetworkPresenter.commitComment(
                    handler,
                    this,
                    { data -> resetAfterCommit(data, onSuccess) },
                    onError
            )
        }

        Timber.d("Executing Draft Pre-Commit Operations...")
        when
        {
            hasPendingAsset ->
            {
                Timber.d("Uploading Pending Asset...")
                // Read before uploadAsset runs, so the callback acts on whether an image was
                // pending before the upload.
                val hasNewImageAsset = hasPendingImageAsset
                // A null error in the second callback means the upload went through and the commit
                // proceeds; a non-null error goes to onError and the comment is not sent.
                uploadAsset(
                        handler,
                        { notifyAssetChange(); MNCallback.safeInvoke(commitAction) },
                        { error ->
                            if (error == null)
                            {
                                if (hasNewImageAsset)
                                {
                                    notifyAssetChange()
                                }
                                MNCallback.safeInvoke(commitAction)
                            }
                            else
                            {
                                MNCallback.safeInvoke(onError, error)
                            }
                        }
                )
            }
            else -> {
                Timber.d("No pre-commit operations needed.")
                MNCallback.safeInvoke(commitAction)
            }
        }
    }

    /**
     * Only the three fields declared in this class are reset; content and the attachment state
     * from BaseDraft are not touched here.
     */
    fun resetAfterCommit(data: CommentData, onComplete: MNConsumer<CommentData>?)
    {
        Timber.d("Executing Draft Post-Commit Operations")
        postId               = -1L
        original             = Comment.empty()
        replyingToComment    = Comment.empty()
        Timber.d("Post-Commit Operations Complete...")

        MNCallback.safeInvoke(onComplete, data)
    }

    companion object
    {
        // Repository key under which the current draft comment is stored
        private val draftRepositoryKey: String = DraftRepository.generateKey()

        @JvmStatic
        fun getDraftRepositoryKey(): String = draftRepositoryKey

        @JvmStatic
        fun current(): DraftComment
            {
                // Creates and stores a draft when none exists; if the stored value is some other
                // type, a fresh draft is returned without being stored.
                if (DraftRepository.get(draftRepositoryKey).isNull())
                {
                    DraftRepository.set(draftRepositoryKey, DraftComment())
                }

                return DraftRepository.get(draftRepositoryKey) as? DraftComment ?: DraftComment()
            }

        @JvmStatic
        fun clear()
        {
            Timber.d("Clearing Draft Comment")
            val draft = DraftComment()
            DraftRepository.set(draftRepositoryKey, draft)
        }

        @JvmStatic
        fun create(postId: Long)
        {
            Timber.d("Creating a new Draft Comment")
            val draft = DraftComment().apply {
                this.postId = postId
            }
            DraftRepository.set(draftRepositoryKey, draft)
        }

        // Not @JvmStatic, unlike the other factories here. The target itself becomes
        // replyingToComment.
        fun createReply(postId: Long, targetComment: Comment)
        {
            Timber.d("Creating a new Draft Reply Comment. Replying To: ${targetComment.id}")
            val draft = DraftComment().apply {
                this.postId             = postId
                this.replyingToComment  = targetComment
            }

            // Replying to a reply prefills a mention of that reply's author followed by a space;
            // replies to a top-level comment start with no text.
            if (!targetComment.isParent)
            {
                draft.content =
                        MentionUtil.createMentionAnchor(
                                Network.current().id,
                                targetComment.creatorId,
                                targetComment.creator.fullName
                        ) + " "
            }

            DraftRepository.set(draftRepositoryKey, draft)
        }

        @JvmStatic
        fun edit(postId: Long, comment: Comment, parentComment: Comment? = null)
        {
            Timber.d("Creating a new Draft Comment for Edit (Comment ID: ${comment.id})")
            val draft = DraftComment().apply {
                this.postId         = postId
                this.original       = comment
                this.content        = comment.text
                this.isEditing      = true
                parentComment?.let { this.replyingToComment = parentComment }
                this.captionsEnabled = existingVideo.isCaptionsEnabled
            }
            DraftRepository.set(draftRepositoryKey, draft)
        }
    }
}
