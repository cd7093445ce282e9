package com.syrino.android.ui.components

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomButton

/**
 * Two buttons sharing a row: the left one outlined, the right one filled in the theme's button
 * color. Each runs its own click listener.
 */
class SplitButtonComponent(model: SplitButtonModel) : BaseComponent<SplitButtonComponent, SplitButtonModel>(model)
{
    private lateinit var leftButton: CustomButton
    private lateinit var rightButton: CustomButton
    private var leftClickListener: MNAction? = null
    private var rightClickListener: MNAction? = null

    fun setLeftButtonClickListener(listener: MNAction?): SplitButtonComponent = apply { leftClickListener = listener }

    fun setRightButtonClickListener(listener: MNAction?): SplitButtonComponent = apply { rightClickListener = listener }

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val context = inflater.context
        val gap = (8 * context.resources.displayMetrics.density).toInt()
        leftButton = CustomButton(context).apply { isAllCaps = false }
        rightButton = CustomButton(context).apply { isAllCaps = false }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(leftButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply { marginEnd = gap / 2 })
            addView(rightButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = gap / 2 })
        }
        attachRootView(root, inflater)
        return root
    }

    override fun onInitializeLayout(view: View)
    {
        leftButton.setOnClickListener { leftClickListener?.run() }
        rightButton.setOnClickListener { rightClickListener?.run() }
    }

    override fun onRenderLayout()
    {
        val color = themeContext.buttonColor.get(viewContext)
        val radius = 1000f
        val stroke = (viewContext.resources.displayMetrics.density).toInt().coerceAtLeast(1)
        leftButton.background = GradientDrawable().apply {
            cornerRadius = radius
            setColor(android.graphics.Color.TRANSPARENT)
            setStroke(stroke, color)
        }
        leftButton.setTextColor(themeContext.buttonTextOnWhiteBackground)
        rightButton.background = GradientDrawable().apply {
            cornerRadius = radius
            setColor(color)
        }
        rightButton.setTextColor(themeContext.textOnButtonColor)
    }

    override fun onPopulateView()
    {
        leftButton.text = model.leftActionText
        rightButton.text = model.rightActionText
    }
}
