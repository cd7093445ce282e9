/*
 * Builds a tooltip in code, with no layout resource: a switch and then a padded text, centred in a
 * horizontal LinearLayout. Taps on the switch go to the model's signalToggle. Each populate pushes
 * the model's hasToggle, isToggled, text and xPosition back into the views, and colours come from
 * the theme at render time.
 */
package com.syrino.android.ui.components

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/**
 * Draws a TooltipModel: a rounded bubble in the theme's button color with the text, after an
 * optional switch.
 */
class TooltipComponent(model: TooltipModel) : BaseComponent<TooltipComponent, TooltipModel>(model)
{
    private lateinit var switch: SwitchCompat
    private lateinit var text: CustomTextView

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val context = inflater.context
        // This is 8 dp in pixels: at density 2.0 the text gets 16 px left and right and 8 px top
        // and bottom.
        val padding = (8 * context.resources.displayMetrics.density).toInt()
        switch = SwitchCompat(context)
        text = CustomTextView(context).apply { setPadding(padding, padding / 2, padding, padding / 2) }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(switch)
            addView(text)
        }
        attachRootView(root, inflater)
        return root
    }

    override fun onInitializeLayout(view: View)
    {
        // Populate sets isChecked from the model, which fires this listener as well; comparing
        // with isToggled stops that from toggling the model a second time.
        switch.setOnCheckedChangeListener { _, isChecked -> if (isChecked != model.isToggled) model.signalToggle() }
    }

    override fun onRenderLayout()
    {
        text.background = GradientDrawable().apply {
            // A radius far above half any bubble's height gives fully rounded ends.
            cornerRadius = 1000f
            setColor(themeContext.buttonColor.get(viewContext))
        }
        text.setTextColor(themeContext.textOnButtonColor)
        switch.alpha = if (model.isDarkContrast) 0.9f else 1f
    }

    override fun onPopulateView()
    {
        switch.visibility = if (model.hasToggle) View.VISIBLE else View.GONE
        switch.isChecked = model.isToggled
        text.text = model.text.get(viewContext)
        text.visibility = if (model.text.isNotBlank) View.VISIBLE else View.GONE
        // Posted so the width is measured first; the centre then lands on xPosition, so x 300 with
        // width 120 puts the left edge at 240.
        model.xPosition?.let { x -> rootView.post { rootView.x = (x - rootView.width / 2).toFloat() } }
    }
}
