// Stand-in for TouchImageView (a JitPack-only library that no registry serves): an image view whose
// matrix the app's zoom and fling runnables scale and move. Only the members that they use, under the
// names they use.
package com.ortiz.touchview

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

enum class ImageActionState { NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM }

fun interface OnTouchImageViewListener {
    fun onMove()
}

open class TouchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /** The image matrix the runnables change. */
    @JvmField var b_2 = Matrix()
    /** Scratch values of [b_2]. */
    @JvmField var r = FloatArray(9)
    /** Whether the image is turned to fit a screen of the other orientation. */
    @JvmField var f = false
    /** The view's width and height. */
    @JvmField var z = 0
    @JvmField var A = 0
    @JvmField var M: OnTouchImageViewListener? = null

    var state = ImageActionState.NONE
    var currentZoom = 1f
        private set
    var minZoom = 1f
    var maxZoom = 3f

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        z = w
        A = h
    }

    private fun drawableWidth() = drawable?.intrinsicWidth?.toFloat() ?: 0f
    private fun drawableHeight() = drawable?.intrinsicHeight?.toFloat() ?: 0f

    fun getImageWidth(): Float {
        b_2.getValues(r)
        return drawableWidth() * r[Matrix.MSCALE_X]
    }

    fun getImageHeight(): Float {
        b_2.getValues(r)
        return drawableHeight() * r[Matrix.MSCALE_Y]
    }

    /** Scales by [deltaScale] around the focus, within the zoom bounds unless [stretch]. */
    fun i(deltaScale: Double, focusX: Float, focusY: Float, stretch: Boolean) {
        var target = (currentZoom * deltaScale).toFloat()
        if (!stretch) target = target.coerceIn(minZoom, maxZoom)
        val factor = target / currentZoom
        currentZoom = target
        b_2.postScale(factor, factor, focusX, focusY)
    }

    /** Keeps the image on the view after a scale: [c], then centres an image smaller than the view. */
    fun b() {
        c()
        b_2.getValues(r)
        if (getImageWidth() < z) r[Matrix.MTRANS_X] = (z - getImageWidth()) / 2
        if (getImageHeight() < A) r[Matrix.MTRANS_Y] = (A - getImageHeight()) / 2
        b_2.setValues(r)
    }

    /** Keeps the image's edges from moving inside the view. */
    fun c() {
        b_2.getValues(r)
        r[Matrix.MTRANS_X] = clampTranslation(r[Matrix.MTRANS_X], z.toFloat(), getImageWidth())
        r[Matrix.MTRANS_Y] = clampTranslation(r[Matrix.MTRANS_Y], A.toFloat(), getImageHeight())
        b_2.setValues(r)
    }

    private fun clampTranslation(trans: Float, viewSize: Float, contentSize: Float): Float {
        val (min, max) = if (contentSize <= viewSize) 0f to viewSize - contentSize else viewSize - contentSize to 0f
        return trans.coerceIn(min, max)
    }

    /** Whether the drawable's orientation differs from the view's. */
    fun h(drawable: Drawable?): Boolean {
        if (drawable == null) return false
        return (z > A) != (drawable.intrinsicWidth > drawable.intrinsicHeight)
    }

    fun transformCoordTouchToBitmap(x: Float, y: Float, clipToBitmap: Boolean): PointF {
        b_2.getValues(r)
        var bx = (x - r[Matrix.MTRANS_X]) * drawableWidth() / getImageWidth()
        var by = (y - r[Matrix.MTRANS_Y]) * drawableHeight() / getImageHeight()
        if (clipToBitmap) {
            bx = bx.coerceIn(0f, drawableWidth())
            by = by.coerceIn(0f, drawableHeight())
        }
        return PointF(bx, by)
    }

    fun transformCoordBitmapToTouch(bx: Float, by: Float): PointF {
        b_2.getValues(r)
        return PointF(
            r[Matrix.MTRANS_X] + getImageWidth() * bx / drawableWidth(),
            r[Matrix.MTRANS_Y] + getImageHeight() * by / drawableHeight()
        )
    }

    companion object {
        @JvmStatic
        fun `_access$compatPostOnAnimation`(view: TouchImageView, runnable: Runnable) = view.postOnAnimation(runnable)
    }
}
