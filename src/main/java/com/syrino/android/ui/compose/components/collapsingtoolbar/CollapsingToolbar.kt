/*
 * Lays out a collapsing toolbar. Every child is measured with unbounded height, and the shortest
 * and tallest heights are passed to the state as its bounds. The toolbar then takes the state's
 * current height, clamped to those bounds. Children tag themselves through the scope's modifiers,
 * which attach parent-data markers. The placement step reads these markers to slide parallax
 * children up and to blend aligned children between two alignments by the state's progress.
 * Children with no recognized marker are placed at the top start.
 */
package com.syrino.android.ui.compose.components.collapsingtoolbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.util.lerp
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * A toolbar whose height follows [collapsingToolbarState]: its expanded height is its tallest child,
 * its collapsed height its shortest one. Children are placed by the CollapsingToolbarScope
 * modifiers (parallax, alignment, pin); [clipToBounds] clips what slides out of the toolbar.
 */
@Composable
fun CollapsingToolbar(
    modifier: Modifier = Modifier,
    clipToBounds: Boolean = true,
    collapsingToolbarState: CollapsingToolbarState,
    content: @Composable CollapsingToolbarScope.() -> Unit,
) {
    Layout(
        content = { CollapsingToolbarScopeInstance.content() },
        modifier = if (clipToBounds) modifier.clipToBounds() else modifier,
    ) { measurables, constraints ->
        val childConstraints = constraints.copy(minWidth = 0, minHeight = 0, maxHeight = Constraints.Infinity)
        // Children keep the toolbar's max width but get unbounded height, so each one reports its
        // natural height.
        val placeables = measurables.map { it.measure(childConstraints) }
        // With no children, both bounds are 0 and the toolbar has zero height.
        val minHeight = placeables.minOfOrNull { it.height } ?: 0
        val maxHeight = placeables.maxOfOrNull { it.height } ?: 0
        // The bounds are handed to the state before its height and progress are read below.
        collapsingToolbarState.updateBounds(minHeight, maxHeight)
        // For example, with bounds 56 and 200, a state height of 250 gives 200 and a height of 20
        // gives 56.
        val height = collapsingToolbarState.height.coerceIn(minHeight, maxHeight)
        // The width is the widest child, forced into the incoming width constraints.
        val width = (placeables.maxOfOrNull { it.width } ?: 0).coerceIn(constraints.minWidth, constraints.maxWidth)
        val progress = collapsingToolbarState.progress
        // This is the number of pixels collapsed so far: 0 when fully expanded, and maxHeight
        // minus minHeight when fully collapsed.
        val collapsed = (maxHeight - height).toFloat()

        layout(width, height) {
            placeables.forEachIndexed { index, placeable ->
                when (val data = measurables[index].parentData)
                {
                    is ParallaxData ->
                    {
                        // A parallax child moves up by a fraction of the collapse. For example,
                        // 100 px collapsed with ratio 0.5 gives 50 px. A positive offset caps the
                        // shift, so offset 30 gives 30 px.
                        val travel = collapsed * data.ratio
                        val y = if (data.offset > 0) min(travel, data.offset.toFloat()) else travel
                        placeable.placeRelative(0, -y.roundToInt())
                    }
                    is AlignmentData ->
                    {
                        val size = IntSize(placeable.width, placeable.height)
                        val space = IntSize(width, height)
                        // Both alignments are computed against the toolbar's current height, so
                        // they move as it shrinks.
                        val expandedAt = data.whenExpanded.align(size, space, layoutDirection)
                        val collapsedAt = data.whenCollapsed.align(size, space, layoutDirection)
                        // Progress 0 places the child at its collapsed alignment and 1 at its
                        // expanded one. place is used rather than placeRelative because align has
                        // already applied the layout direction.
                        placeable.place(
                            IntOffset(
                                lerp(collapsedAt.x, expandedAt.x, progress),
                                lerp(collapsedAt.y, expandedAt.y, progress),
                            )
                        )
                    }
                    else -> placeable.placeRelative(0, 0)
                }
            }
        }
    }
}

/**
 * Returning itself discards any incoming parent data, so a child keeps only one of these markers.
 */
private class ParallaxData(val ratio: Float, val offset: Int) : ParentDataModifier
{
    override fun Density.modifyParentData(parentData: Any?): Any = this@ParallaxData
}

private class AlignmentData(val whenCollapsed: Alignment, val whenExpanded: Alignment) : ParentDataModifier
{
    override fun Density.modifyParentData(parentData: Any?): Any = this@AlignmentData
}

private class PinData : ParentDataModifier
{
    override fun Density.modifyParentData(parentData: Any?): Any = this@PinData
}

/**
 * Each scope modifier appends its marker with then. CollapsingToolbar reads the marker back as the
 * measurable's parentData.
 */
internal object CollapsingToolbarScopeInstance : CollapsingToolbarScope
{
    override fun Modifier.parallax(ratio: Float, offset: Int): Modifier = this.then(ParallaxData(ratio, offset))

    override fun Modifier.alignment(whenCollapsed: Alignment, whenExpanded: Alignment): Modifier =
        this.then(AlignmentData(whenCollapsed, whenExpanded))

    override fun Modifier.pin(): Modifier = this.then(PinData())
}
