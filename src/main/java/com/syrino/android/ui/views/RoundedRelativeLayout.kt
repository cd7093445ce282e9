/*
 * Draws a RelativeLayout clipped to a rectangle whose top two corners share one radius and bottom
 * two corners share another, both read from XML. onSizeChanged rebuilds the clip path for the
 * current size, and draw clips to it before drawing the children. A RuntimeException with a
 * non-blank message raised while drawing is logged to Crashlytics together with the current
 * fragment tag instead of being thrown. Touch interception can be handed to an optional listener.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.R
import com.syrino.android.app.callbacks.OnInterceptTouchListener
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.extensions.isNotBlankOrNull

class RoundedRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr)
{
    /**
     * The path stays empty until the first onSizeChanged and is reused on every later resize.
     */
    private val clipPath = Path()
    private var topCornerRadius = 0f
    private var bottomCornerRadius = 0f

    private var touchListener: OnInterceptTouchListener? = null

    init
    {
        // Without attributes both radii stay 0, which gives square corners.
        if (attrs != null)
        {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundedRelativeLayout, defStyleAttr, 0)
            // getDimensionPixelSize rounds to whole pixels before the value is stored as a float.
            topCornerRadius = attributes.getDimensionPixelSize(R.styleable.RoundedRelativeLayout_rrl_top_corner_radius, 0).toFloat()
            bottomCornerRadius = attributes.getDimensionPixelSize(R.styleable.RoundedRelativeLayout_rrl_bottom_corner_radius, 0).toFloat()
            attributes.recycle()
        }
    }

    override fun draw(canvas: Canvas)
    {
        // save and restore keep the clip from affecting later drawing on the same canvas.
        canvas.save()
        canvas.clipPath(clipPath)

        try
        {
            super.draw(canvas)
        }
        catch (runtimeException: RuntimeException)
        {
            val errorMessage = runtimeException.message

            // Failures with a message are logged instead of crashing
            if (errorMessage.isNotBlankOrNull())
            {
                // If the tag is null, %s formats it as "null".
                val fragmentTag = FragmentNavigator.currentFragmentTag
                val formatErrorMessage = errorMessage + " in Fragment %s".format(fragmentTag)
                FirebaseCrashlytics.getInstance().log(formatErrorMessage)
            }
            else throw runtimeException
        }

        canvas.restore()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean
    {
        // When a listener is set, its answer replaces the default interception; with no listener,
        // RelativeLayout decides.
        return touchListener?.onInterceptTouchEvent(ev) ?: super.onInterceptTouchEvent(ev)
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int)
    {
        super.onSizeChanged(w, h, oldW, oldH)

        val rect = RectF(0f, 0f, w.toFloat(), h.toFloat())
        // The array holds x and y radii for each corner, clockwise from the top-left corner. A
        // 400x200 view with a top radius of 16 and a bottom radius of 0 is therefore rounded only
        // at the top.
        val radii = floatArrayOf(
            topCornerRadius, topCornerRadius, topCornerRadius, topCornerRadius,
            bottomCornerRadius, bottomCornerRadius, bottomCornerRadius, bottomCornerRadius
        )

        // reset clears the previous size's shape; without it the paths from successive sizes would
        // add up.
        clipPath.reset()
        clipPath.addRoundRect(rect, radii, Path.Direction.CW)
        clipPath.close()
    }

    fun setOnInterceptTouchListener(listener: OnInterceptTouchListener?) { this.touchListener = listener }
}
