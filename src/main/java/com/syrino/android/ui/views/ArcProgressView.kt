package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen

/**
 * A progress arc: a background track and, over it, the part of the arc that [progress] (0 to 100)
 * fills. The arc is open at the bottom when [arcAngle] is under 360 degrees and starts at its
 * left end, going clockwise.
 */
class ArcProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs)
{
    /** Progress from 0 to 100. */
    var progress: Int = 0
        set(value)
        {
            field = value.coerceIn(0, 100)
            invalidate()
        }

    /** How many degrees the whole arc spans. */
    var arcAngle: Float = 360f
        set(value)
        {
            field = value
            invalidate()
        }

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val bounds = RectF()

    init
    {
        setProgressWidth(4f * resources.displayMetrics.density)
        progressPaint.color = MNColor.textPrimaryColor.get(context)
        trackPaint.color = MNColor.fillSecondaryColor.get(context)
    }

    fun setProgressColor(color: MNColor)
    {
        progressPaint.color = color.get(context)
        invalidate()
    }

    fun setProgressBackgroundColor(color: MNColor)
    {
        trackPaint.color = color.get(context)
        invalidate()
    }

    /** The track colour from a colour resource. */
    fun setBackgroundColorRes(@ColorRes colorRes: Int)
    {
        trackPaint.color = ContextCompat.getColor(context, colorRes)
        invalidate()
    }

    fun setProgressWidth(width: MNDimen)
    {
        setProgressWidth(width.get(context).toFloat())
    }

    private fun setProgressWidth(width: Float)
    {
        trackPaint.strokeWidth = width
        progressPaint.strokeWidth = width
        invalidate()
    }

    /** Round or square ends of the arc. */
    fun setRounded(rounded: Boolean)
    {
        val cap = if (rounded) Paint.Cap.ROUND else Paint.Cap.BUTT
        trackPaint.strokeCap = cap
        progressPaint.strokeCap = cap
        invalidate()
    }

    override fun onDraw(canvas: Canvas)
    {
        super.onDraw(canvas)
        val inset = progressPaint.strokeWidth / 2
        bounds.set(
            paddingLeft + inset,
            paddingTop + inset,
            width - paddingRight - inset,
            height - paddingBottom - inset
        )
        // The gap of an open arc is centred at the bottom (90 degrees).
        val startAngle = 90f + (360f - arcAngle) / 2
        canvas.drawArc(bounds, startAngle, arcAngle, false, trackPaint)
        if (progress > 0)
        {
            canvas.drawArc(bounds, startAngle, arcAngle * progress / 100f, false, progressPaint)
        }
    }
}
