package com.syrino.android.features.reactions.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.TargetableType

/**
 * Realtime update of the reactions on a post, comment or chat message.
 */
class UpdatedReactionsData {
    @SerializedName("targetable_id")
    val targetableId: Long = -1L

    @SerializedName("targetable_type")
    val targetableType: TargetableType = TargetableType.NONE
        @JvmName("targetableTypeValue") get

    @SerializedName("reactions")
    val reactions: List<EmojiReactionData> = emptyList()

    fun getTargetableType(): TargetableType = targetableType
}
