/*
 * Draws one filled circle as a DrawScope function. Its radius is half the smaller side of the draw
 * area, it is centred horizontally, and it is shifted vertically by the state's current value.
 */
package ui.compose.loading

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.syrino.android.extensions.half

class PulsingCircleDrawer(
    val color: Color,
    val width: Float,
    val yOffsetState: State<Float>
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // `width` becomes the colour's alpha, so 0.5 draws the circle at half opacity.
        val circleColor = color.copy(alpha = width)
        drawScope.drawCircle(
            brush = SolidColor(circleColor),
            drawScope.size.minDimension.half(),
            center = Offset(
                drawScope.size.width.half(),
                drawScope.size.height.half() + yOffsetState.value
            )
        )
    }
}
