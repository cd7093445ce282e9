package com.syrino.android.features.gamification.models

import com.syrino.android.data.models.Person
import com.syrino.android.features.gamification.data.GiftDefinitionData

/**
 * A gift that reached its receiver (shown to the sender once it is sent).
 */
data class GiftReceivedModel(
    val receiver: Person,
    val gift: GiftDefinitionData,
)
