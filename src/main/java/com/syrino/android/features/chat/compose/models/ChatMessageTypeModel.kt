/*
 * Models each kind of chat message content the compose UI can show, and maps raw ChatMessageData
 * onto these kinds. The sealed class has one immutable variant per content kind. The companion
 * extension picks a variant from the data's type string. Callers may pass a link callback, and
 * only the text variants keep it.
 */
package com.syrino.android.features.chat.compose.models

import androidx.compose.runtime.Immutable
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.data.LinkInfo

@Immutable
sealed class ChatMessageTypeModel {
    @Immutable
    data class TextMessage(
        val htmlText: String,
        val onLinkClicked: ((LinkInfo) -> Unit)?
    ) : ChatMessageTypeModel()

    @Immutable
    data class EmojiMessage(
        val emoji: String
    ) : ChatMessageTypeModel()

    @Immutable
    data class EmbeddedLinkMessage(
        val attachment: BaseAttachment
    ) : ChatMessageTypeModel()

    @Immutable
    data class FileMessage(
        val fileName: String,
        val link: String
    ) : ChatMessageTypeModel()

    @Immutable
    data class ImageMessage(
        val imageUrl: String
    ) : ChatMessageTypeModel()

    companion object {
        fun ChatMessageData.toChatMessageTypeModel(
            onLinkClicked: ((LinkInfo) -> Unit)? = null
        ): ChatMessageTypeModel {
            // An unknown type string falls through to a TextMessage, so every input yields a
            // model.
            return when (type) {
                "text" -> TextMessage(
                    htmlText = htmlText,
                    onLinkClicked = onLinkClicked
                )
                "link" -> {
                    // The !! on the next line relies on embeddedLink being set whenever
                    // hasEmbeddedLink is true.
                    if (hasEmbeddedLink) {
                        val attachment = embeddedLink!!.toAttachment()
                        EmbeddedLinkMessage(attachment)
                    } else {
                        // A link with no embedded preview is shown as text. A null callback
                        // becomes a no-op here, while the plain "text" branch keeps null.
                        TextMessage(
                            htmlText = htmlText,
                            onLinkClicked = onLinkClicked ?: { }
                        )
                    }
                }
                "image" -> ImageMessage(thumbnailUrl)
                "file" -> FileMessage(fileName, link)
                "emoji" -> EmojiMessage(htmlText)
                else -> TextMessage(
                    htmlText = htmlText,
                    onLinkClicked = onLinkClicked ?: { }
                )
            }
        }
    }
}
