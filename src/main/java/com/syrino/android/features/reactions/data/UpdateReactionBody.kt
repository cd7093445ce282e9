/*
 * Request body that carries one emoji value under the emoji key.
 */
package com.syrino.android.features.reactions.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.extensions.empty

data class UpdateReactionBody(
    @SerializedName("emoji")
    var emoji: String = String.empty(),
)
