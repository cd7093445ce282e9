/*
 * Gson response that groups the current user's reactions into lists under numeric keys.
 */
package com.syrino.android.features.reactions.data

import com.google.gson.annotations.SerializedName

data class CurrentUserReactionsResponse(
    @SerializedName("items")
    val items: Map<Long, List<CurrentUserEmojiReactionData>> = emptyMap(),
)
