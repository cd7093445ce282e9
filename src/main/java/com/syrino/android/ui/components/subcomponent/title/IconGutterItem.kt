/*
 * Shows a gutter icon in a fixed square with an optional dot in its top-end corner. buildView
 * stacks an ImageView and the dot view in a FrameLayout and keeps both in lateinit fields, so it
 * must run before onPopulateView. onPopulateView sets every icon property from the model, or
 * clears it, each time, so no icon, tint or background from an earlier draw is left behind.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.syrino.android.app.models.colors.MNColor

/**
 * The component of an IconGutterModel: the icon and, when shown, a small dot in its corner.
 */
class IconGutterItem(model: IconGutterModel) : BaseGutterItem<IconGutterItem, IconGutterModel>(model)
{
    private lateinit var icon: ImageView
    private lateinit var indicator: View

    override fun buildView(inflater: LayoutInflater): View
    {
        val context = inflater.context
        val density = context.resources.displayMetrics.density
        // 40dp in px, truncated: at density 2.625 this is 105.
        val size = (40 * density).toInt()
        icon = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER }
        indicator = View(context).apply {
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(android.graphics.Color.RED)
            }
        }
        return FrameLayout(context).apply {
            addView(icon, FrameLayout.LayoutParams(size, size))
            // The dot is 8dp square, so 24 px at density 3.
            val dot = (8 * density).toInt()
            addView(indicator, FrameLayout.LayoutParams(dot, dot, Gravity.TOP or Gravity.END))
            // The root gets the same fixed size as the icon, as margin params.
            layoutParams = android.view.ViewGroup.MarginLayoutParams(size, size)
        }
    }

    override fun onPopulateView()
    {
        if (model.iconRes != 0) icon.setImageResource(model.iconRes) else icon.setImageDrawable(null)
        // MNColor.EMPTY means no tint; any other color is applied as a color filter on the icon.
        if (model.iconColor != MNColor.EMPTY) icon.setColorFilter(model.iconColor.get(viewContext)) else icon.clearColorFilter()
        indicator.visibility = if (model.isIndicatorShown) View.VISIBLE else View.GONE
        // A background resource of 0 removes the background instead of loading it.
        if (model.backgroundRes != 0) icon.setBackgroundResource(model.backgroundRes) else icon.background = null
        // A null tint list clears a tint left from an earlier model state.
        icon.backgroundTintList =
            if (model.backgroundColor != MNColor.EMPTY) android.content.res.ColorStateList.valueOf(model.backgroundColor.get(viewContext)) else null
        icon.contentDescription = null
    }
}
