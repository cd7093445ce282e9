/*
 * Copies interactions from interactionSource into indicationSource, so the indication can react to
 * events that reach interactionSource.
 */
package app.chat

import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class InteractionCollector(
  val interactionSource: MutableInteractionSource,
  val indicationSource: MutableInteractionSource,
) {

  /**
   * Suspends while interactionSource keeps emitting, so the caller's coroutine sets its lifetime;
   * collectLatest interrupts the handling of one interaction when the next arrives.
   */
  suspend fun collect() {
    // Holds the last forwarding job, so the next interaction cancels it before launching its own.
    val job = Ref.ObjectRef<Job?>()

    interactionSource.interactions.collectLatest { interaction ->
      job.element?.cancel()

      // Hands the interaction on to the indication source, which draws the press state.
      val lambda: suspend CoroutineScope.() -> Unit = { indicationSource.emit(interaction) }
      // UNDISPATCHED starts the emit at once on the current thread, up to its first suspension.
      job.element = CoroutineScope(coroutineContext).launch(block = lambda, start = CoroutineStart.UNDISPATCHED)
    }
  }
}
