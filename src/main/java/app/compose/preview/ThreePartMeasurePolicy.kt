/*
 * Lays out three children as start, centre and end slots across the full incoming maxWidth. Both
 * sides get one shared width, the larger of their minimum intrinsic widths. The centre gets what
 * is left, and ThreePartPlacement positions the measured pieces during placement.
 */
package app.compose.preview

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import com.syrino.android.extensions.half

internal object ThreePartMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>, constraints: Constraints
    ): MeasureResult {
        // Destructuring needs at least three measurables, or it throws IndexOutOfBoundsException.
        // Any measurables after the third are ignored.
        val (start, center, end) = measurables
        // The cap keeps sideWidth below maxWidth.half(), so the two equal sides cannot claim the
        // whole width.
        val sideWidth =
            maxOf(start.minIntrinsicWidth(constraints.maxHeight),
                end.minIntrinsicWidth(constraints.maxHeight)
            ).coerceAtMost(constraints.maxWidth.half() - 1)

        val startPlaceable =
            start.measure(constraints.copy(maxWidth = sideWidth))

        val endPlaceable =
            end.measure(constraints.copy(maxWidth = sideWidth))

        // Example: with maxWidth 300 and sides needing 40 and 60, sideWidth is 60 when the cap
        // does not apply, so the centre may take up to 180.
        val centerPlaceable =
            center.measure(
                constraints.copy(
                    maxWidth = constraints.maxWidth - sideWidth * 2
                )
            )

        // The width is always the full maxWidth whatever the children measure, and the height is
        // the tallest of the three.
        val layoutWidth = constraints.maxWidth
        val layoutHeight = maxOf(
            startPlaceable.height, maxOf(
                centerPlaceable.height, endPlaceable.height
            )
        )

        val placementBlock = ThreePartPlacement(
            startPlaceable, layoutHeight, centerPlaceable, layoutWidth, endPlaceable, sideWidth
        )

        return layout(
            width = layoutWidth, height = layoutHeight, placementBlock = placementBlock
        )
    }
}
