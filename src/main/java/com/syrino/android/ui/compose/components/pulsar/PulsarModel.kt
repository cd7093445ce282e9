package com.syrino.android.ui.compose.components.pulsar

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/**
 * How fast a pulsar pulses: how many rings run at once, how long each takes (ms) and the delay
 * between their starts (ms).
 */
enum class PulsarSpeed(val pulsesPerCycle: Int, val duration: Int, val delay: Long)
{
    SLOW(3, 3000, 1000L),
    NORMAL(3, 2000, 666L),
    FAST(3, 1200, 400L),
}

@Immutable
data class PulsarModel(val speed: PulsarSpeed = PulsarSpeed.NORMAL)

/**
 * One ring of a pulsar at this frame: its radius and opacity.
 */
@Immutable
data class PulsarState(val currentRadius: Dp, val alpha: Float)
