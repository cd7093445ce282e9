package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A bar of ten equal slots coloured from cold (blue, slot 0) to hot (red, slot 9), as the hot/cold
 * poll results show it. Each time the bar is drawn, the listener is told the colour of the slot
 * that [value] falls in, so it can place and paint its marker to match.
 */
class ChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs)
{
    fun interface OnMarkerRenderEventListener
    {
        fun onRenderMarker(color: Int, value: Int)
    }

    var onMarkerRenderEventListener: OnMarkerRenderEventListener? = null

    /** The slot of the marker, 0 to 9. */
    var value: Int = 0
        set(value)
        {
            field = value.coerceIn(0, SLOT_COUNT - 1)
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** The colour of [slot]: the hue runs from blue (cold) to red (hot). */
    fun slotColor(slot: Int): Int
    {
        val hue = COLD_HUE - (COLD_HUE * slot / (SLOT_COUNT - 1f))
        return Color.HSVToColor(floatArrayOf(hue, 0.8f, 0.95f))
    }

    override fun onDraw(canvas: Canvas)
    {
        super.onDraw(canvas)
        val slotWidth = width.toFloat() / SLOT_COUNT
        for (slot in 0 until SLOT_COUNT)
        {
            paint.color = slotColor(slot)
            canvas.drawRect(slot * slotWidth, 0f, (slot + 1) * slotWidth, height.toFloat(), paint)
        }
        onMarkerRenderEventListener?.onRenderMarker(slotColor(value), value)
    }

    companion object
    {
        const val SLOT_COUNT = 10
        private const val COLD_HUE = 240f
    }
}
