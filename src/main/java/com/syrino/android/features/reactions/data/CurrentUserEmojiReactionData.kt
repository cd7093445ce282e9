/*
 * A current user's reaction, read by Gson from the base_emoji and emoji keys; it counts as empty
 * when it has no base emoji.
 */
package com.syrino.android.features.reactions.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.TargetableData

data class CurrentUserEmojiReactionData(
    @SerializedName("base_emoji")
    val baseEmoji: String = "",
    @SerializedName("emoji")
    val emoji: String = "",
) : TargetableData() {
    /**
     * Only baseEmoji is checked, so a reaction with an emoji but a blank base emoji is still
     * empty.
     */
    override fun isEmpty(): Boolean {
        return baseEmoji.isBlank()
    }
}
