/*
 * Builds a frame with a SpinnerView and a check-mark image stacked at its center, and shows one or
 * the other depending on the model's state. createView creates both views and must run before
 * onRenderLayout and onPopulateView, which use the lateinit fields. onRenderLayout applies the
 * size and color and gives the check mark the spinner's size. onPopulateView shows the spinner
 * only while SPINNING and fades the check mark in on entering CHECKED.
 */
package com.syrino.android.app.component.fancyspinner

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.views.SpinnerView

/**
 * Draws a FancySpinnerModel: the spinner while spinning, the check mark (faded in) once checked.
 */
class FancySpinnerComponent(model: FancySpinnerModel) : BaseComponent<FancySpinnerComponent, FancySpinnerModel>(model)
{
    private lateinit var spinner: SpinnerView
    private lateinit var check: ImageView

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val context = inflater.context
        spinner = SpinnerView(context)
        check = ImageView(context).apply { setImageResource(R.drawable.mn_bullet_check_circle) }
        val root = FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(spinner, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            addView(check, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        attachRootView(root, inflater)
        return root
    }

    override fun onRenderLayout()
    {
        spinner.setSize(model.size)
        spinner.setColor(model.color)
        // model.size is in dp, so it is converted to pixels; at density 2.0 the default 64 becomes
        // 128 px, matching the spinner's diameter.
        val px = (model.size * viewContext.resources.displayMetrics.density).toInt()
        // The cast holds because createView added the check mark with FrameLayout.LayoutParams;
        // assigning the params back makes the new size take effect.
        check.layoutParams = (check.layoutParams as FrameLayout.LayoutParams).apply {
            width = px
            height = px
        }
    }

    override fun onPopulateView()
    {
        spinner.visibility = if (model.state == FancySpinnerState.SPINNING) View.VISIBLE else View.GONE
        when (model.state)
        {
            // The fade runs only when the check mark is not yet visible, so populating again while
            // CHECKED does not restart it; IDLE and SPINNING hide the check mark at once.
            FancySpinnerState.CHECKED -> if (check.visibility != View.VISIBLE) AnimationHelper.fadeIn(check)
            else -> check.visibility = View.GONE
        }
    }
}
