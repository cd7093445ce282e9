/*
 * Adapts BaseDraft to a chat message. Every existing-attachment getter returns an empty value and
 * every has-existing flag is false. The asset styles name the chat variants, and main image and
 * video attachments are turned off.
 */
package com.syrino.android.features.content.shared.data

import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.VideoAssetData

/**
 * The message being written in a chat. It is always new, so it has no existing attachment.
 */
class DraftChat : BaseDraft() {
    /**
     * Each getter builds a new empty object on every read, so no instance is shared between
     * callers.
     */
    override val existingLink: EmbeddedLinkData
        get() = EmbeddedLinkData()
    override val existingImage: AssetData
        get() = AssetData()
    override val existingFile: AssetData
        get() = AssetData()
    override val existingVideo: VideoAssetData
        get() = VideoAssetData()
    override val hasExistingLink: Boolean
        get() = false
    override val hasExistingImage: Boolean
        get() = false
    override val hasExistingFile: Boolean
        get() = false
    override val hasExistingVideo: Boolean
        get() = false
    override val videoAssetStyle: String
        get() = "chat_video"
    override val imageAssetStyle: String
        get() = "chat"
    override val supportsMainImageAsset: Boolean
        get() = false
    override val supportsVideoAttachment: Boolean
        get() = false

    /**
     * With no original to compare against, the draft is dirty only when it has non-blank text or a
     * changed attachment; whitespace-only text counts as clean.
     */
    override fun isDirty(): Boolean = content.isNotBlank() || isAttachmentDirty
}
