package drawing

import android.graphics.Picture
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.draw
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas

/**
 * Content drawing of a cached picture; [kind] 2 records the content into [picture] ([width] by
 * [height]) and then draws the picture, so the content shows and the picture keeps a copy of it.
 */
class RecordingDrawAction(
    val width: Int,
    val height: Int,
    val kind: Int,
    val picture: Picture
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        when (kind) {
            2 -> with(scope) {
                val pictureCanvas = Canvas(picture.beginRecording(width, height))
                draw(this, layoutDirection, pictureCanvas, size) { this@with.drawContent() }
                picture.endRecording()
                drawIntoCanvas { canvas -> canvas.nativeCanvas.drawPicture(picture) }
            }
            else -> throw IllegalArgumentException("Unknown drawing kind $kind")
        }
    }
}
