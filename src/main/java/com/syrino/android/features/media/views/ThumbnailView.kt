package com.syrino.android.features.media.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.extensions.load

/**
 * The thumbnail of an embedded link (event, plan, poll, space header background): an image
 * cropped to fill, clipped to the corners given with [setRounding]; a blank url leaves it empty.
 */
class ThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var radii: FloatArray? = null
    private val clipPath = Path()
    private val bounds = RectF()

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    /** Rounds the corners named by [cornerRadius] (the background drawable is rounded too). */
    fun setRounding(cornerRadius: CornerRadius) {
        radii = cornerRadius.toPixelRadii(context)
        background = cornerRadius.buildShapeDrawable(context).apply { setColor(0x1F000000) }
        invalidate()
    }

    /** Loads the image at [url]; null or blank clears it. */
    fun loadThumbnail(url: String?) {
        load(url, centerCrop = true)
    }

    override fun onDraw(canvas: Canvas) {
        val corners = radii
        if (corners == null) {
            super.onDraw(canvas)
            return
        }
        val save = canvas.save()
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(bounds, corners, Path.Direction.CW)
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
