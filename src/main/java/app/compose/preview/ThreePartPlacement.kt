/*
 * Holds the placeables and sizes from ThreePartMeasurePolicy and, as the placement block passed to
 * layout, puts start at the left edge, centre in the middle of the whole width and end at the
 * right edge, each centred vertically.
 */
package app.compose.preview

import androidx.compose.ui.layout.Placeable
import com.syrino.android.extensions.half

internal class ThreePartPlacement(
    private val startPlaceable: Placeable,
    private val layoutHeight: Int,
    private val centerPlaceable: Placeable,
    private val layoutWidth: Int,
    private val endPlaceable: Placeable,
    private val sideWidth: Int,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // left
        with(scope) { startPlaceable.placeRelative(
            0, layoutHeight.half() - startPlaceable.height.half()
        ) }

        // center
        with(scope) { centerPlaceable.placeRelative(
            layoutWidth.half() - centerPlaceable.width.half(),
            layoutHeight.half() - centerPlaceable.height.half()
        ) }

        // right
        val endPlacementStartX = maxOf(layoutWidth - sideWidth, layoutWidth - endPlaceable.width)
        // End was measured with maxWidth sideWidth, so its width is at most sideWidth and the
        // second term wins. For example, layoutWidth 300 and width 40 give x 260, flush right.
        // placeRelative mirrors x in right-to-left layouts.
        with(scope) { endPlaceable.placeRelative(
            endPlacementStartX,
            layoutHeight.half() - endPlaceable.height.half()
        ) }
    }
}
