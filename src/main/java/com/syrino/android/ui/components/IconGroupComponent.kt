/*
 * Builds a horizontal row in code (no layout resource) and rebuilds it from the model on every
 * populate: the row is emptied, then one square ImageView is added for each drawable id, in list
 * order. Size, color code and click listener are held by the component, not the model, so a change
 * to them shows only on the next populate.
 */
package com.syrino.android.ui.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Draws an IconGroupModel's icons in a row at a size in dp. Color 1 tints them with the theme's
 * button color, 2 with the muted icon color, anything else leaves them untinted. A tap on an icon
 * gives its index to the icon click listener.
 */
class IconGroupComponent(model: IconGroupModel) : BaseComponent<IconGroupComponent, IconGroupModel>(model)
{
    /**
     * Edge of each icon in dp, converted to px on every populate by multiplying by the screen
     * density; for example, 24dp at density 2.75 gives 66px, with the fraction dropped.
     */
    private var sizeDp = 24
    private var color = 0
    private var iconClickListener: MNConsumer<Int>? = null

    private val row: LinearLayout
        get() = rootView as LinearLayout

    fun setSize(sizeDp: Int): IconGroupComponent = apply { this.sizeDp = sizeDp }

    fun setColor(color: Int): IconGroupComponent = apply { this.color = color }

    fun setIconClickListener(listener: MNConsumer<Int>?): IconGroupComponent = apply { iconClickListener = listener }

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val view = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        attachRootView(view, inflater)
        return view
    }

    override fun onPopulateView()
    {
        row.gravity = model.iconGravity
        // Clears the icons from the earlier populate so that repeated populates don't stack
        // duplicates.
        row.removeAllViews()
        val px = (sizeDp * viewContext.resources.displayMetrics.density).toInt()
        val tint: MNColor? = when (color)
        {
            1 -> themeContext.buttonColor
            2 -> ifDarkLight(MNColor.grey_4, MNColor.iconMutedColor)
            else -> null
        }
        model.iconResIds.forEachIndexed { index, resId ->
            val icon = ImageView(viewContext).apply {
                setImageResource(resId)
                tint?.let { setColorFilter(it.get(viewContext)) }
                // The listener field is read at tap time, so a listener set after populate still
                // gets taps; the index is the icon's position in the model's list.
                setOnClickListener { iconClickListener?.accept(index) }
            }
            row.addView(icon, LinearLayout.LayoutParams(px, px))
        }
    }
}
