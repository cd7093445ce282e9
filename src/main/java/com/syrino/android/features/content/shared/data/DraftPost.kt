package com.syrino.android.features.content.shared.data

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.models.PostCard

/**
 * A post being written, or the edit of [originalPost]. The space it goes to is its owning space
 * tag; the other tags are the hashtags and mentions written into it.
 */
abstract class DraftPost<T : PostCard>(val originalPost: T?) : BaseDraft() {
    init {
        editing = originalPost != null
    }

    /** Server type of the post: "tip", "introduction", "poll"... */
    var postType: String = originalPost?.postType ?: "tip"

    val tagsList: MutableList<Tag> = originalPost?.tags?.toMutableList() ?: mutableListOf()

    var notifyAllMembers: Boolean = false

    /** Saved as a draft post on the server instead of being published. */
    var isDraft: Boolean = false

    /** A question mark was appended once to a question or poll. */
    var hasAddedQuestionMark: Boolean = false

    val owningSpaceTag: Tag
        get() = tagsList.find { it.isOwnableSpaceType } ?: Tag.create()

    val hasOwningSpaceTag: Boolean
        get() = tagsList.any { it.isOwnableSpaceType }

    /** The owning space, or the current network when none was chosen yet. */
    val owningSpaceTagWithFallback: Tag
        @JvmName("owningSpaceTagOrNetwork") get() = if (hasOwningSpaceTag) owningSpaceTag else Tag.from(Network.current())

    fun getOwningSpaceTagWithFallback(): Tag = owningSpaceTagWithFallback

    /**
     * An edit whose space changed moves the post: the member confirms the move (DialogHelper's move dialog; "let's do it"
     * runs [onMove]) or cancels it ([onCancel]). A new post, or an edit that stays in its space, goes on with [onMove].
     */
    fun handlePostMoved(onMove: com.syrino.android.app.callbacks.MNAction, onCancel: com.syrino.android.app.callbacks.MNAction) {
        val original = originalPost
        val target = owningSpaceTagWithFallback
        if (original == null || original.owningSpaceTag.id == target.id) return onMove.run()
        com.syrino.android.ui.utils.DialogHelper.showPostMoveSpaceConfirmDialog(
            original.owningSpaceTag.toSpaceType(), target.toSpaceType(), target.name,
        ) { if (it) onMove.run() else onCancel.run() }
    }

    /**
     * Checks the mention being typed ([mentionText], after the "@") against the members who can be mentioned: the member
     * whose name it is goes to [onFound]; no such member (or a failed request) goes to [onError].
     */
    fun validateMention(
        handler: com.syrino.android.presenters.utils.SubscriptionHandler,
        mentionText: String,
        onFound: com.syrino.android.app.callbacks.MNConsumer<com.syrino.android.data.models.MemberMention>,
        onError: com.syrino.android.app.callbacks.MNConsumer<com.syrino.android.app.network.CommandError>,
    ) = com.syrino.android.app.network.NetworkPresenter.getMembersForMention(handler, 1, 10, mentionText, { mentions ->
        val mention = mentions.firstOrNull { it.fullName.equals(mentionText.trim(), ignoreCase = true) }
        if (mention != null) onFound.accept(mention) else onError.accept(com.syrino.android.app.network.CommandError.genericError())
    }, onError)

    /** An edit gets back the tags of the post it edits (e.g. after a failed move to another space). */
    fun restoreOriginalTags() {
        val original = originalPost ?: return
        tagsList.clear()
        tagsList.addAll(original.tags)
        refreshDirtyState()
    }

    /** Adds [tag]; a space tag replaces the owning space chosen before. */
    fun addTag(tag: Tag) {
        if (tag.isOwnableSpaceType) tagsList.removeAll { it.isOwnableSpaceType }
        tagsList.add(tag)
        refreshDirtyState()
    }

    fun refreshDirtyState() {
        _isDirtyFlow.value = isDirty()
    }

    // region existing attachments of the edited post

    override val existingImage: AssetData
        get() = originalPost?.mainImageAsAsset ?: AssetData()

    override val existingVideo: VideoAssetData
        get() = originalPost?.videoAsAsset ?: VideoAssetData()

    override val existingFile: AssetData
        get() = originalPost?.post?.files?.firstOrNull() ?: AssetData()

    override val existingLink: EmbeddedLinkData
        get() = originalPost?.post?.embeddedLink ?: EmbeddedLinkData()

    override val hasExistingImage: Boolean
        get() = originalPost != null && !originalPost.hasVideoAttachment && originalPost.hasMainImage()

    override val hasExistingVideo: Boolean
        get() = originalPost?.hasVideoAttachment == true

    override val hasExistingFile: Boolean
        get() = originalPost?.post?.files?.isNotEmpty() == true

    override val hasExistingLink: Boolean
        get() = originalPost?.post?.embeddedLink?.isNotEmpty() == true

    // endregion

    override val imageAssetStyle: String
        get() = "post_description"

    override val videoAssetStyle: String
        get() = "post_video"

    override val supportsMainImageAsset: Boolean
        get() = true

    /**
     * A new post is dirty once it has text or an attachment; an edit once it differs from the
     * post it edits.
     */
    override fun isDirty(): Boolean = when (val original = originalPost) {
        null -> content.isNotBlank() || isAttachmentDirty || isCaptionsDirty
        else -> content != original.postText || isAttachmentDirty || isCaptionsDirty ||
            tagsList.map { it.id }.toSet() != original.tags.map { it.id }.toSet()
    }
}
