/*
 * Draws a gutter button that the model styles and the theme colors. buildView creates a bare
 * CustomButton and keeps it in the button field, so it must run before the other methods.
 * onRenderLayout sets the shape and colors, onPopulateView sets the text, and onShowSpinner dims
 * the button while the model is busy.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import com.syrino.android.ui.views.CustomButton

/**
 * The component of a ButtonGutterModel: a small rounded button, filled in the theme's button
 * color for FILL_ styles and outlined otherwise.
 */
class ButtonGutterItem(model: ButtonGutterModel) : BaseGutterItem<ButtonGutterItem, ButtonGutterModel>(model)
{
    private lateinit var button: CustomButton

    override fun buildView(inflater: LayoutInflater): View
    {
        // Both minimum heights are zeroed so the button can be as short as its text and padding.
        button = CustomButton(inflater.context).apply { isAllCaps = false; minHeight = 0; minimumHeight = 0 }
        return button
    }

    override fun onRenderLayout()
    {
        super.onRenderLayout()
        val color = themeContext.buttonColor.get(viewContext)
        // Filled is chosen by the enum name's prefix: FILL_NETWORK (the model's default) is
        // filled, and any style not starting with FILL is outlined.
        val filled = model.style.name.startsWith("FILL")
        button.background = GradientDrawable().apply {
            cornerRadius = 1000f
            if (filled) setColor(color) else
            {
                setColor(android.graphics.Color.TRANSPARENT)
                // Stroke width is the density truncated to whole pixels, never below 1: 2.75 gives
                // 2 px, 0.75 gives 1 px.
                setStroke((viewContext.resources.displayMetrics.density).toInt().coerceAtLeast(1), color)
            }
        }
        if (filled) button.setTextColor(themeContext.textOnButtonColor) else button.setTextColor(color)
    }

    override fun onPopulateView()
    {
        button.text = model.text.get(viewContext)
    }

    override fun onShowSpinner(busy: Boolean)
    {
        // Busy disables the button whatever the model says; when not busy, the model's enabled
        // state decides.
        button.isEnabled = !busy && model.isEnabled()
        button.alpha = if (busy) 0.6f else 1f
    }
}
