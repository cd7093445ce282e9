package app.input

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.CoroutineScope

/** Marks the field behind the interaction source as focused, once the keyboard has been shown. */
class InteractionSourceCoroutine(
    private val source: MutableInteractionSource
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        source.emit(FocusInteraction.Focus())
    }
}
