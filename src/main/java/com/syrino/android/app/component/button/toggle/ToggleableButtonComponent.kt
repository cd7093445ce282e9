/*
 * Builds a square ImageView in code instead of inflating a layout and routes its clicks to
 * ComponentClickDispatcher. Each populate shows whichever of the model's two drawable ids matches
 * isToggled.
 */
package com.syrino.android.app.component.button.toggle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.ui.dispatch.ComponentClickDispatcher
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Draws a ToggleableButtonModel: the icon of its current state; a tap toggles it.
 */
class ToggleableButtonComponent(model: ToggleableButtonModel) :
    BaseComponent<ToggleableButtonComponent, ToggleableButtonModel>(model)
{
    val buttonModel: ToggleableButtonModel
        get() = model

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        // The side in pixels is 48 times the display density, truncated by toInt; at a density of
        // 2.0 that gives 96 px.
        val size = (48 * inflater.context.resources.displayMetrics.density).toInt()
        val view = ImageView(inflater.context).apply {
            scaleType = ImageView.ScaleType.CENTER
            layoutParams = ViewGroup.MarginLayoutParams(size, size)
        }
        attachRootView(view, inflater)
        return view
    }

    override fun onInitializeLayout(view: View)
    {
        view.setOnClickListener(ComponentClickDispatcher(this, 25))
    }

    override fun onPopulateView()
    {
        val icon = if (model.isToggled) model.toggledOnIcon else model.toggledOffIcon
        // An id of 0 is skipped, so while the chosen icon is unset the image already shown stays
        // in place.
        if (icon != 0) (rootView as ImageView).setImageResource(icon)
    }
}
