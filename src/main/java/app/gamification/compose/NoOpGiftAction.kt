package app.gamification.compose

import com.syrino.android.features.gamification.data.GiftDefinitionData

/**
 * Gift callback that ignores all of its arguments.
 */
val NoOpGiftAction: (GiftDefinitionData, String, String, Long) -> Unit = { _, _, _, _ -> }
