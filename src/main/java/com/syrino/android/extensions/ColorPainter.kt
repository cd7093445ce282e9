package com.syrino.android.extensions

import com.syrino.android.data.models.Stroke
import androidx.core.graphics.drawable.DrawableCompat
import android.graphics.drawable.Drawable
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import com.syrino.android.app.models.colors.MNColor

/**
 * Tints views: the content of an image, the text of a text view, or the background of any view.
 */
object ColorPainter
{
    /**
     * Sets the colour saturation the images are drawn with: 0 draws them in greys, 1 as they are.
     */
    @JvmStatic
    fun setSaturations(saturation: Float, vararg views: ImageView?)
    {
        val filter = android.graphics.ColorMatrixColorFilter(android.graphics.ColorMatrix().apply { setSaturation(saturation) })
        views.forEach { it?.colorFilter = filter }
    }

    /** Tints the view's content: an image's drawable, a text view's text, else its background. */
    @JvmStatic
    fun paintColor(view: View?, @ColorInt color: Int)
    {
        when (view)
        {
            null -> return
            is ImageView -> ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(color))
            is TextView -> view.setTextColor(color)
            else -> paintBackgroundColor(view, color)
        }
    }

    /** Tints the image view's drawable with [color] (clearColorFilter undoes it). */
    @JvmStatic
    fun paintDrawable(view: ImageView, color: MNColor)
    {
        view.setColorFilter(color.get(view.context))
    }

    @JvmStatic
    fun paintColor(view: View?, color: MNColor)
    {
        view ?: return
        paintColor(view, color.get(view))
    }

    /** Tints the view's content with a colour resource. */
    @JvmStatic
    fun paint(view: View?, @ColorRes colorRes: Int)
    {
        view ?: return
        paintColor(view, ContextCompat.getColor(view.context, colorRes))
    }

    @JvmStatic
    fun paint(view: View?, color: MNColor) = paintColor(view, color)

    /** Tints the view's background with a colour resource. */
    @JvmStatic
    fun paintBackground(view: View?, @ColorRes colorRes: Int)
    {
        view ?: return
        paintBackgroundColor(view, ContextCompat.getColor(view.context, colorRes))
    }

    @JvmStatic
    fun paintBackground(view: View?, color: MNColor)
    {
        view ?: return
        paintBackgroundColor(view, color.get(view))
    }

    @JvmStatic
    fun paintBackgroundColor(view: View?, @ColorInt color: Int)
    {
        view ?: return
        if (view.background == null) view.setBackgroundColor(color)
        else ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color))
    }

    /** Fills a drawable with [color] (a shape gets it as its colour, any other drawable is tinted). */
    @JvmStatic
    fun paintColor(drawable: Drawable?, context: Context, color: MNColor)
    {
        when (drawable)
        {
            null -> return
            is GradientDrawable -> drawable.setColor(color.get(context))
            else -> DrawableCompat.setTint(drawable.mutate(), color.get(context))
        }
    }

    /** Outlines a shape drawable with [stroke]; an empty stroke draws nothing. */
    @JvmStatic
    fun paintStroke(drawable: GradientDrawable, context: Context, stroke: Stroke)
    {
        if (stroke.isEmpty()) return
        drawable.setStroke(context.resources.getDimensionPixelSize(stroke.widthRes), stroke.color.get(context))
    }

    /**
     * Gives a shape background a stroke of the given width and colour. Backgrounds that are not
     * shapes are left unchanged.
     */
    @JvmStatic
    fun paintBackgroundStroke(view: View?, @DimenRes widthRes: Int, color: MNColor)
    {
        view ?: return
        val shape = view.background?.mutate() as? GradientDrawable ?: return
        shape.setStroke(view.resources.getDimensionPixelSize(widthRes), color.get(view))
    }

    @JvmStatic
    fun paintBackgroundStroke(view: View?, @DimenRes widthRes: Int, @ColorRes colorRes: Int)
    {
        view ?: return
        paintBackgroundStroke(view, widthRes, MNColor.fromColorRes(colorRes))
    }
}

fun View.paint(@ColorRes colorRes: Int) = ColorPainter.paint(this, colorRes)

fun View.paint(color: MNColor) = ColorPainter.paint(this, color)

fun View.paintColor(color: MNColor) = ColorPainter.paintColor(this, color)

fun View.paintColor(@ColorInt color: Int) = ColorPainter.paintColor(this, color)

fun View.paintBackground(@ColorRes colorRes: Int) = ColorPainter.paintBackground(this, colorRes)

fun View.paintBackground(color: MNColor) = ColorPainter.paintBackground(this, color)

fun View.paintBackgroundStroke(@DimenRes widthRes: Int, color: MNColor) = ColorPainter.paintBackgroundStroke(this, widthRes, color)

fun View.paintBackgroundStroke(@DimenRes widthRes: Int, @ColorRes colorRes: Int) = ColorPainter.paintBackgroundStroke(this, widthRes, colorRes)
