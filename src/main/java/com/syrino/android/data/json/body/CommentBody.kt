package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.content.shared.data.DraftComment

/**
 * A new or edited comment: its text and at most one attachment (an image or file asset, a video
 * asset or a resolved link). The attachment flags tell the server to drop an existing one.
 */
class CommentBody private constructor(
    @SerializedName("text")
    val text: String,
    @SerializedName("image_id")
    val imageId: Long?,
    @SerializedName("file_ids")
    val fileIds: List<Long>?,
    @SerializedName("video_asset_id")
    val videoAssetId: Long?,
    @SerializedName("embedded_link_id")
    val embeddedLinkId: Long?,
    @SerializedName("remove_attachment")
    val removeAttachment: Boolean,
) {
    companion object {
        @JvmStatic
        fun createFromDraft(draft: DraftComment): CommentBody = CommentBody(
            text = draft.finalizeContent(),
            imageId = draft.newAsset.id.takeIf { draft.hasUploadedImageAsset },
            fileIds = listOf(draft.newAsset.id).takeIf { draft.hasUploadedFileAsset },
            videoAssetId = draft.newVideoAsset.id.takeIf { draft.hasUploadedVideoAsset },
            embeddedLinkId = draft.newLink.id.takeIf { draft.hasResolvedLink && it > -1L },
            removeAttachment = draft.deleteExistingAttachment,
        )
    }
}
