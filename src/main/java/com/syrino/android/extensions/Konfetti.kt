package com.syrino.android.extensions

import java.util.concurrent.TimeUnit
import nl.dionsegijn.konfetti.core.Angle
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.Spread
import nl.dionsegijn.konfetti.core.emitter.Emitter
import nl.dionsegijn.konfetti.xml.KonfettiView

/** Confetti colours (gold, pink, green, blue, purple). */
private val CONFETTI_COLORS = listOf(0xFFCE5C, 0xFF726D, 0x6DD9A2, 0x4C9BFF, 0xB48DEF)

/** One burst of confetti from the upper middle of the screen, in every direction. */
fun createDefaultParty(): List<Party> = listOf(
    Party(
        speed = 0f,
        maxSpeed = 30f,
        damping = 0.9f,
        spread = 360,
        colors = CONFETTI_COLORS,
        emitter = Emitter(duration = 100, TimeUnit.MILLISECONDS).max(100),
        position = Position.Relative(0.5, 0.3),
    )
)

/** Starts confetti falling from the whole top edge for a few seconds; answers the view. */
fun KonfettiView.startRainParty(): KonfettiView = apply {
    start(
        Party(
            speed = 0f,
            maxSpeed = 15f,
            damping = 0.9f,
            angle = Angle.BOTTOM,
            spread = Spread.ROUND,
            colors = CONFETTI_COLORS,
            emitter = Emitter(duration = 5, TimeUnit.SECONDS).perSecond(100),
            position = Position.Relative(0.0, 0.0).between(Position.Relative(1.0, 0.0)),
        )
    )
}
