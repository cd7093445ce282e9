package com.syrino.android.features.reactions.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.extensions.empty

/**
 * Request body removing the current user's reaction with [baseEmoji].
 */
data class DeleteReactionBody(
    @SerializedName("base_emoji")
    var baseEmoji: String = String.empty(),
)
