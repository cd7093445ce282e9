/*
 * Draws a countdown border over composable content. Mode 0 receives a CacheDrawScope and registers
 * a mode 1 instance as its content-draw lambda, which runs on each draw. Remaining seconds are the
 * deadline in the array's first slot minus the time state. Because that state is read during
 * drawing, a change to it redraws the border.
 */
package app.ui.countdown

import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.dp
import kotlin.math.min

// Mode 0 sets up the cache scope, mode 1 draws a border over the content
// whose color and width depend on the remaining seconds.
class CountdownDrawer(
  @JvmField val countdownSeconds: Array<Long>,
  @JvmField val timeThread: MutableLongState,
  @JvmField val mode: Int,
) : (Any?) -> Any? {

  @Suppress("UNCHECKED_CAST")
  override fun invoke(o: Any?): Any? = when (mode) {
    0 -> (o as CacheDrawScope).onDrawWithContent(
      CountdownDrawer(countdownSeconds, timeThread, 1) as ContentDrawScope.() -> Unit
    )
    else -> {
      with(o as ContentDrawScope) {
        drawContent()

        // A deadline of 10 with a time of 7 gives 3 seconds left.
        val seconds = countdownSeconds[0] - timeThread.longValue

        // Nothing extra is drawn at zero size or once the time is up.
        val enabled = size.minDimension > 0f && seconds > 0

        if (enabled) {
          // At 1 second the border is blue and 1px, at 2 it is green and 2dp. Otherwise the width
          // is seconds in dp and the colour blends by (seconds − 1)/100, capped at 1, so 3 seconds
          // gives 3dp at 0.02.
          val (color, stroke) = when (seconds) {
            1L -> Color.Blue to 1f
            2L -> Color.Green to 2.dp.toPx()
            else ->
              lerp(
                start = Color.Yellow.copy(alpha = 0.8f),
                stop = Color.Red.copy(alpha = 0.5f),
                fraction = min(1f, (seconds - 1) / 100f),
              ) to (seconds.toInt().dp.toPx())
          }

          // The stroke is centred on the path, so insetting by half its width keeps it inside the
          // bounds.
          val topLeft = Offset(x = stroke / 2, y = stroke / 2)
          val size =
            Size(width = this.size.width - stroke, height = this.size.height - stroke)

          // When two strokes exceed the shorter side, the whole area is filled instead; 25 seconds
          // on a 40dp box gives 50dp > 40dp.
          val isFill = stroke * 2 > this.size.minDimension
          val fillTopLeft = if (isFill) Offset.Zero else topLeft
          val fillSize = if (isFill) this.size else size
          val fillStyle = if (isFill) Fill else Stroke(stroke)

          drawRect(SolidColor(color), fillTopLeft, fillSize, style = fillStyle)
        }
      }
      Unit
    }
  }
}
