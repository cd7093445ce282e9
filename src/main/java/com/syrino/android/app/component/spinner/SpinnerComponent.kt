/*
 * Wraps a single SpinnerView, centered in a full-width frame with vertical padding, and applies
 * the model's color and size when rendering. createView creates the spinner and must run before
 * onRenderLayout, which uses the lateinit field.
 */
package com.syrino.android.app.component.spinner

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.SpinnerView

/**
 * A spinner centered in a full-width row, drawn from a SpinnerModel.
 */
class SpinnerComponent(model: SpinnerModel) : BaseComponent<SpinnerComponent, SpinnerModel>(model)
{
    private lateinit var spinner: SpinnerView

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        spinner = SpinnerView(inflater.context)
        // Sets 16 dp of padding above and below; toInt truncates, so at density 1.33 the 21.28
        // becomes 21 px.
        val padding = (16 * inflater.context.resources.displayMetrics.density).toInt()
        val root = FrameLayout(inflater.context).apply {
            setPadding(0, padding, 0, padding)
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(spinner, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        attachRootView(root, inflater)
        return root
    }

    override fun onRenderLayout()
    {
        spinner.setColor(model.color)
        spinner.setSize(model.size)
    }
}
