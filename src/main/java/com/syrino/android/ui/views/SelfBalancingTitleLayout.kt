package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.ColorInt
import androidx.core.view.children

import com.syrino.android.R
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class SelfBalancingTitleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr)
{
    var middleGroup: LinearLayout
    var leftGroup: LinearLayout
    var rightGroup: LinearLayout

    /**
     * Read by the paint's initializer below, so this property has to stay declared before
     * bottomLinePaint.
     */
    var bottomLineThickness: Float = resolveDimen(R.dimen.stroke_thin).toFloat()
        set(value)
        {
            field = value
            bottomLinePaint.strokeWidth = value
        }

    private val bottomLinePaint: Paint = Paint().apply {
        color = resolveColor(ifDarkLight(R.color.shade_700, R.color.slate_400))
        strokeWidth = bottomLineThickness
    }

    var showBottomLine = false

    init
    {
        setWillNotDraw(false)
        leftGroup = LinearLayout(context).apply {
            orientation = HORIZONTAL
            id = R.id.left_layout_group
        }
        middleGroup = LinearLayout(context).apply {
            orientation = HORIZONTAL
            id = R.id.center_layout_group
        }
        rightGroup = LinearLayout(context).apply {
            orientation = HORIZONTAL
            id = R.id.right_layout_group
        }

        addView(leftGroup)
        addView(middleGroup)
        addView(rightGroup)
    }

    fun setBottomLineColor(@ColorInt color: Int)
    {
        bottomLinePaint.color = color
    }

    fun resetBottomLineThickness() { bottomLineThickness = resolveDimen(R.dimen.stroke_thin).toFloat() }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int)
    {
        // Children are placed in this view's own coordinates: a width of 1000 puts the centre at 500; each side's width comes from
        // whichever is larger, its children's sum or its own measure.
        val middle = width / 2

        // Keep the left group the size of its content
        val leftWidth = max(leftGroup.children.sumOf { it.measuredWidth }, leftGroup.measuredWidth)

        // Set the ideal middle half width
        var middleHalfWidth = ceil((middleGroup.measuredWidth.toFloat() / 2)).toInt()

        // Keep the right group the size of its content
        val rightWidth = max(rightGroup.children.sumOf { it.measuredWidth }, rightGroup.measuredWidth)

        // Compute ends and start columns
        val leftEnd = leftWidth
        val rightStart = width - rightWidth

        // Coerce the middle layout into the bounds of the center of the right and left
        val leftSpaceFromCenter = (middle - leftEnd)
        val rightSpaceFromCenter = (rightStart - middle)
        val smallerOfTheTwo = min(leftSpaceFromCenter, rightSpaceFromCenter)
        // When the middle group would overlap a side group, its half width shrinks to the smaller
        // gap from the centre, keeping it centred; a negative gap yields a negative half width.
        if (smallerOfTheTwo <= middleHalfWidth)
        {
            middleHalfWidth = min(leftSpaceFromCenter, rightSpaceFromCenter)
        }

        // Apply left and right layout
        leftGroup.layout(0, 0, leftEnd, height)
        rightGroup.layout(rightStart, 0, width, height)

        // Padding is set on every layout pass, and its value is not taken into the widths computed
        // above.
        rightGroup.setPadding(0, 0, resolveDimen((R.dimen.padding_m)), 0)
        leftGroup.setPadding(resolveDimen((R.dimen.padding_m)), 0, 0, 0)

        // Apply a measure of the new desired width of the center-layout
        if (smallerOfTheTwo <= middleHalfWidth)
        {
            middleGroup.measure(
                View.MeasureSpec.makeMeasureSpec(middleHalfWidth * 2, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.AT_MOST)
            )
        }

        // Apply layout for center content
        middleGroup.layout(middle - middleHalfWidth, 0, middle + middleHalfWidth, height)
    }

    override fun onDraw(canvas: Canvas)
    {
        super.onDraw(canvas)
        if (showBottomLine)
        {
            val height = height.toFloat()
            val width = width.toFloat()
            // Raised by half the stroke width so the whole line sits inside the view instead of
            // half below the bottom edge.
            val lineY = height - bottomLinePaint.strokeWidth / 2
            canvas.drawLine(
                0f, lineY, width,
                lineY, bottomLinePaint)
        }
    }
}
