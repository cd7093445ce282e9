/*
 * Totals for one base emoji: a count for each variant in emojis, plus an overall count.
 */
package com.syrino.android.features.reactions.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

data class EmojiReactionData(
    @SerializedName("base_emoji")
    val baseEmoji: String = "",
    @SerializedName("emojis")
    val emojis: Map<String, Int> = emptyMap(),
    @SerializedName("count")
    val count: Int = -1,
) : JsonData() {
    /**
     * The default count of -1 fails the count <= 0 check, so a response without a count field is
     * treated as empty.
     */
    override fun isEmpty(): Boolean {
        return baseEmoji.isBlank() || count <= 0
    }
}
