/*
 * Turns one observed interaction into a matching event on another source. The forwarded press is
 * kept in a shared ref so that a later release or cancel can point at it, which means the same ref
 * must be passed on every call.
 */
package app.chat

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

// Mirrors press/release interactions onto another source, pressing at the origin.
private suspend fun PressInteractionTracker(
  interaction: Interaction,
  pressHolder: Ref.ObjectRef<PressInteraction.Press?>,
  interactionSource: MutableInteractionSource,
) {
  when (interaction) {
    is PressInteraction.Press -> {
      val press = PressInteraction.Press(
        pressPosition = Offset.Zero
      )
      interactionSource.emit(
        interaction = press
      )
      pressHolder.element = press
    }
    is PressInteraction.Release -> {
      // A release or cancel with no stored press, such as a second release in a row, emits
      // nothing.
      if (pressHolder.element != null) {
        interactionSource.emit(
          interaction = PressInteraction.Release(
            press = pressHolder.element!!
          )
        )
        // Clearing the ref ends the pair, so the next press starts fresh.
        pressHolder.element = null
      }
    }
    is PressInteraction.Cancel -> {
      if (pressHolder.element != null) {
        interactionSource.emit(
          interaction = PressInteraction.Cancel(
            press = pressHolder.element!!
          )
        )
        pressHolder.element = null
      }
    }
  }
}
