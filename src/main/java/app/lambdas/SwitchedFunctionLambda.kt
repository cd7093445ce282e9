/*
 * Adapts a no-argument block into a one-argument function whose behaviour is fixed by argIndex at
 * construction. Each call runs initBlock exactly once, then discards the result, returns it as an
 * Offset or IntOffset, appends it to a list, or writes it into the graphics layer or semantics
 * receiver passed as the argument.
 */
package app.lambdas

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

/**
 * One-argument function that calls [initBlock] and, depending on [argIndex],
 * either ignores its result or applies it to the argument.
 */
class SwitchedFunctionLambda(
    private val initBlock: () -> Any?,
    private val argIndex: Int
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (argIndex) {
        0 -> { initBlock(); Unit }
        // Returns true only when a non-null Float was appended; a null result leaves the list
        // unchanged.
        1 -> {
            val list = p1 as MutableList<Float>
            val value = initBlock() as Float?
            if (value == null) {
                false
            } else {
                list.add(value)
                true
            }
        }
        2 -> initBlock() as Offset
        3 -> initBlock() as Offset
        4 -> { initBlock(); Unit }
        5 -> { initBlock(); Unit }
        6 -> { initBlock(); Unit }
        7 -> { initBlock(); Unit }
        // x is rounded to the nearest int and y stays zero, so 2.6 gives IntOffset(3, 0).
        8 -> IntOffset((initBlock() as Number).toFloat().roundToInt(), 0)
        9 -> { initBlock(); Unit }
        10 -> { initBlock(); Unit }
        11 -> { initBlock(); Unit }
        12 -> {
            (p1 as GraphicsLayerScope).alpha = (initBlock() as Number).toFloat()
            Unit
        }
        // Publishes the result as current progress within the fixed range 0 to 1.
        13 -> {
            (p1 as SemanticsPropertyReceiver).progressBarRangeInfo =
                ProgressBarRangeInfo((initBlock() as Number).toFloat(), 0f..1f)
            Unit
        }
        14 -> {
            (p1 as SemanticsPropertyReceiver).progressBarRangeInfo =
                ProgressBarRangeInfo((initBlock() as Number).toFloat(), 0f..1f)
            Unit
        }
        15 -> {
            (p1 as SemanticsPropertyReceiver).progressBarRangeInfo =
                ProgressBarRangeInfo((initBlock() as Number).toFloat(), 0f..1f, 0)
            Unit
        }
        16 -> {
            (p1 as GraphicsLayerScope).clip = initBlock() as Boolean
            Unit
        }
        17 -> { initBlock(); Unit }
        else -> { initBlock(); Unit }
    }
}
