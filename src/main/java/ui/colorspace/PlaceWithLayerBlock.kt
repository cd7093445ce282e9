/*
 * Placement callback that places the placeable at 0,0 with z-index 0, passing layerBlock.E to
 * placeWithLayer.
 */
package ui.colorspace

import androidx.compose.ui.layout.Placeable

internal class PlaceWithLayerBlock(
    private val placeable: Placeable,
    private val layerBlock: androidx.compose.ui.graphics.b,
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) { placeable.placeWithLayer(0, 0, 0f, layerBlock.E) }
    }
}
