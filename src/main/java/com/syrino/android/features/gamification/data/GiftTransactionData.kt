package com.syrino.android.features.gamification.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.features.gamification.screens.GiftTransactionDialog

/**
 * One gift sent from sender to user, with the post, comment or chat message it was sent from.
 */
class GiftTransactionData : JsonData() {
    @SerializedName("id")
    @JvmField var id: Long = -1

    @SerializedName("gift_definition")
    @JvmField var giftDefinition = GiftDefinitionData()

    @SerializedName("sender")
    @JvmField var sender = PersonThinData()

    @SerializedName("user")
    @JvmField var user = PersonThinData()

    @SerializedName("message")
    @JvmField var message: String = ""

    @SerializedName("created_at")
    @JvmField var createdAt: String = ""

    @SerializedName("targetable_type")
    @JvmField var targetableType: TargetableType = TargetableType.NONE

    @SerializedName("targetable_id")
    @JvmField var targetableId: Long = -1

    @SerializedName("chat_message")
    @JvmField var chatMessage = ChatMessageData()

    @SerializedName("post")
    @JvmField var post: PostData? = null

    @SerializedName("comment")
    @JvmField var comment: CommentData? = null

    /** The chat message the gift was sent from, or null for gifts sent elsewhere. */
    val chat: ChatMessageData?
        get() = chatMessage.takeIf { it.id > 0 }

    /** The gift was sent from a post that still has an id. */
    val isAnyPost: Boolean
        get() = targetableType == TargetableType.POST && targetableId > 0

    val isComment: Boolean
        get() = targetableType == TargetableType.COMMENT && targetableId > 0

    val isChatMessage: Boolean
        get() = targetableType == TargetableType.CHAT && chatMessage.id > 0

    /** Shows this transaction's details dialog. */
    fun open() {
        GiftTransactionDialog(this).show()
    }

    override fun isEmpty(): Boolean = id <= 0
}
