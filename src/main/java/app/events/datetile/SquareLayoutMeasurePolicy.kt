package app.events.datetile

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

import kotlin.math.max

/**
 * Measure policy that lays the content out in a square whose side is the larger of the
 * content's measured width and height.
 */
class SquareLayoutMeasurePolicy : (MeasureScope, Measurable, Constraints) -> MeasureResult {
  override fun invoke(
    scope: MeasureScope,
    measurable: Measurable,
    constraints: Constraints
  ): MeasureResult = with(measurable.measure(constraints)) {
    // Content measured at 40×24 gives a 40×40 square.
    val maxDimension = max(width, height)

    scope.layout(
      width = maxDimension,
      height = maxDimension
    ) {
      // Centres the content; with 40×24 it is placed at x=0, y=8, and an odd gap rounds down.
      placeRelative(
        x = (maxDimension - width) / 2,
        y = (maxDimension - height) / 2
      )
    }
  }
}
