package com.syrino.android.features.chat.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import app.chat.InteractionCollector

/**
 * Hands every interaction of this source on to [target] (the message's source, which draws the
 * press state) until the calling coroutine is cancelled.
 */
internal suspend fun MutableInteractionSource.centralInteractionCollector(target: MutableInteractionSource) =
    InteractionCollector(this, target).collect()
