package com.syrino.android.features.gamification.data.request

import com.google.gson.annotations.SerializedName

/**
 * Body of the send gift command; a null context is left out.
 */
class SendGiftBody(
    @SerializedName("user_id") val userId: Long,
    @SerializedName("gift_definition_id") val giftDefinitionId: Long,
    @SerializedName("context_type") val contextType: String?,
    @SerializedName("context_id") val contextId: Long?,
    @SerializedName("message") val message: String,
)
