package app.securetext

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextLayoutResult

/**
 * Tap handler of a clickable text; [kind] 3 turns the tapped position into the character offset of
 * the laid-out text in [layoutResult] and hands it to [onClick] (nothing happens before the first layout).
 */
class PressLambda(
    val layoutResult: MutableState<TextLayoutResult?>,
    val onClick: (Int) -> Unit,
    val kind: Int
) : (Offset) -> Unit {
    override fun invoke(position: Offset) {
        when (kind) {
            3 -> layoutResult.value?.let { onClick(it.getOffsetForPosition(position)) }
            else -> throw IllegalArgumentException("Unknown press kind $kind")
        }
    }
}
