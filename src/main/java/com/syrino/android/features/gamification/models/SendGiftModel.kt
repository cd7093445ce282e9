package com.syrino.android.features.gamification.models

import com.syrino.android.data.models.Person
import com.syrino.android.features.gamification.data.GamificationSource
import com.syrino.android.features.gamification.data.GiftDefinitionData

/**
 * What the send gift screen needs: who gives, who receives, the gifts on offer and where the
 * gift is sent from.
 */
data class SendGiftModel(
    val receiver: Person,
    val sender: Person,
    val giftDescriptions: List<GiftDefinitionData>,
    val gamificationSource: GamificationSource? = null,
)
