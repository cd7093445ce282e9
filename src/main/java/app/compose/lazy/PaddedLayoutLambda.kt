/*
 * Final step of a lazy layout measure pass. It adds fixed horizontal and vertical padding to the
 * measured content size, clamps each dimension to the incoming constraints, and asks the measure
 * scope to lay out at that size with no alignment lines and the given placement block.
 */
package app.compose.lazy

import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth

/**
 * The lambda used to lay out the measured content, adding the padding and fitting it to the constraints.
 */
class PaddedLayoutLambda(
    private val itemsProvider: LazyLayoutMeasureScope,
    private val constraints: Constraints,
    private val xPadding: Int,
    private val yPadding: Int
) : (Int, Int, Placeable.PlacementScope.() -> Unit) -> MeasureResult {
    override fun invoke(
        measuredWidth: Int,
        measuredHeight: Int,
        placeChildren: Placeable.PlacementScope.() -> Unit
    ): MeasureResult {
        // Padding is added before clamping, so with a measured width of 300, xPadding 32 and a
        // maxWidth of 320, the width becomes 320 rather than 332. A sum below minWidth is raised
        // to minWidth.
        val width = constraints.constrainWidth(measuredWidth + this.xPadding)
        val height = constraints.constrainHeight(measuredHeight + this.yPadding)

        // The empty map means the layout reports no alignment lines.
        return itemsProvider.layout(width, height, emptyMap(), placeChildren)
    }
}
