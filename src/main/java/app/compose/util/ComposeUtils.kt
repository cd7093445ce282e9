@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:JvmName("ComposeUtils")
package app.compose.util

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.ValueElementSequence
import androidx.compose.ui.unit.Dp

import com.syrino.android.app.theme.MNTextStyle

import java.io.IOException

import kotlin.jvm.internal.InlineMarker

import kotlinx.coroutines.flow.noImpl

import org.aspectj.lang.JoinPoint
import org.mp4parser.support.RequiresParseDetailAspect

fun scaledOffset(value: Float, factor: Float, base: Float, scale: Float): Float =
    (base - value * factor) * scale

/**
 * One step of a hash combination over a [Dp] value.
 */
fun combineDpHash(dp: Float, hash: Int, multiplier: Int): Int =
    (Dp(dp).hashCode() + hash) * multiplier

/**
 * One step of a hash combination over a packed [Color] value.
 */
fun combineColorHash(hash: Int, multiplier: Int, color: Long): Int =
    (Color(color.toULong()).hashCode() + hash) * multiplier

fun combineTextStyleHash(style: MNTextStyle, hash: Int, multiplier: Int): Int =
    (style.hashCode() + hash) * multiplier

fun setDpProperty(
    value: Float,
    sequence: ValueElementSequence,
    name: String,
    info: InspectorInfo,
): ValueElementSequence {
    sequence.set(name, Dp(value))
    return info.properties
}

fun setBooleanProperty(
    value: Boolean,
    sequence: ValueElementSequence,
    name: String,
    info: InspectorInfo,
): ValueElementSequence {
    sequence.set(name, value)
    return info.properties
}

//region STYLISTIC IMPROVEMENTS
/**
 * Removes and returns the element [elementAtLimit] positions from the end of the vector.
 */
fun <T> MutableVector<T>.removeFromEnd(
    elementAtLimit: Int,
): T = removeAt(size - elementAtLimit)
//endregion

fun describeIOException(prefix: String, exception: IOException): String =
    StringBuilder(prefix).append(exception).toString()

fun appendAndBuild(builder: StringBuilder, first: String, second: String): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}

fun appendListAndBuild(builder: StringBuilder, list: List<*>, suffix: String): String {
    builder.append(list)
    builder.append(suffix)
    return builder.toString()
}

/**
 * Runs the parse-detail aspect for [point] and starts a message builder with [text].
 */
fun startParseDetailMessage(point: JoinPoint, text: String): StringBuilder {
    RequiresParseDetailAspect.aspectOf().before(point)
    return StringBuilder(text)
}

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun flowNotImplemented(): RuntimeException {
    noImpl()
}

/**
 * Restores the canvas and the draw size at the end of an inlined drawing block.
 */
fun finishCanvasRestore(startMarker: Int, context: DrawContext, size: Long, endMarker: Int) {
    InlineMarker.finallyStart(startMarker)
    context.canvas.restore()
    context.size = Size(size)
    InlineMarker.finallyEnd(endMarker)
}

fun appendColor(color: Long, suffix: String, builder: StringBuilder) {
    builder.append(Color(color.toULong()).toString())
    builder.append(suffix)
}

fun appendDp(builder: StringBuilder, suffix: String, dp: Float) {
    builder.append(Dp(dp).toString())
    builder.append(suffix)
}

/**
 * Emits [content], closes the current node and reports whether tracing is active.
 */
fun invokeAndEndNode(composer: Composer, changed: Int, content: (Composer, Int) -> Unit): Boolean {
    content.invoke(composer, changed)
    composer.endNode()
    return isTraceInProgress()
}

fun invokeAndEndNodeBoxed(content: (Composer, Int?) -> Unit, composer: Composer, changed: Int?): Boolean {
    content.invoke(composer, changed)
    composer.endNode()
    return isTraceInProgress()
}
