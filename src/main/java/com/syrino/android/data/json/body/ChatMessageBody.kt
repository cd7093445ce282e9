package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.content.shared.data.DraftChat

/**
 * One chat message to send. A draft with text and an attachment becomes several messages: the
 * text first, then the image, file or link. [userIds] names the other members when the
 * conversation starts with the message, [replyToId] the message a thread reply answers.
 */
class ChatMessageBody(
    @SerializedName("type")
    val type: String,
    @SerializedName("text")
    val text: String = "",
    @SerializedName("asset_id")
    val assetId: Long? = null,
    @SerializedName("embedded_link_id")
    val embeddedLinkId: Long? = null,
) {
    @SerializedName("user_ids")
    var userIds: ArrayList<Long>? = null

    @SerializedName("reply_to_id")
    var replyToId: Long? = null

    companion object {
        /**
         * The messages a draft makes, in sending order; none for an empty draft.
         */
        @JvmStatic
        fun create(draft: DraftChat): List<ChatMessageBody> {
            val messages = ArrayList<ChatMessageBody>()
            val text = draft.finalizeContent()
            if (text.isNotBlank()) {
                messages.add(ChatMessageBody(TYPE_TEXT, text))
            }
            when {
                draft.hasUploadedImageAsset -> messages.add(ChatMessageBody(TYPE_IMAGE, assetId = draft.newAsset.id))
                draft.hasUploadedFileAsset -> messages.add(ChatMessageBody(TYPE_FILE, assetId = draft.newAsset.id))
                draft.hasResolvedLink -> messages.add(
                    ChatMessageBody(TYPE_LINK, text = draft.newLink.url, embeddedLinkId = draft.newLink.id.takeIf { it > -1L })
                )
            }
            return messages
        }

        private const val TYPE_TEXT = "text"
        private const val TYPE_IMAGE = "image"
        private const val TYPE_FILE = "file"
        private const val TYPE_LINK = "link"
    }
}
