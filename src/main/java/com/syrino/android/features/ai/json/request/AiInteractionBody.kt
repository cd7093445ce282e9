/*
 * Request body for rating an AI interaction: the sentiment (sent as "positive" or "negative"), the
 * type and id of the rated thing, and an optional interaction index. The private constructor makes
 * the companion factory the only way to build it.
 */
package com.syrino.android.features.ai.json.request

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.features.ai.constants.AiSentiment

/**
 * The member's rating of an AI interaction, with what it was about.
 */
class AiInteractionBody private constructor(
    @SerializedName("sentiment") val sentiment: AiSentiment,
    @SerializedName("targetable_type") val targetableType: TargetableType,
    @SerializedName("targetable_id") val targetableId: Long,
    @SerializedName("interaction_index") val interactionIndex: Int?,
) {
    companion object {
        /**
         * JvmStatic lets Java call AiInteractionBody.createForOpenAiInteraction without going
         * through Companion.
         */
        @JvmStatic
        fun createForOpenAiInteraction(
            sentiment: AiSentiment,
            targetableType: TargetableType,
            targetableId: Long,
            interactionIndex: Int?,
        ): AiInteractionBody = AiInteractionBody(sentiment, targetableType, targetableId, interactionIndex)
    }
}
