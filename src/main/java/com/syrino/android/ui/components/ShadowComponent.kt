package com.syrino.android.ui.components

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A 6dp gradient from a translucent black to transparent, drawn under (or over) a bar.
 */
class ShadowComponent(model: ShadowModel = ShadowModel()) : BaseComponent<ShadowComponent, ShadowModel>(model)
{
    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val height = (6 * inflater.context.resources.displayMetrics.density).toInt()
        val view = View(inflater.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
        attachRootView(view, inflater)
        return view
    }

    override fun onRenderLayout()
    {
        val orientation = if (model.pointsDown) GradientDrawable.Orientation.TOP_BOTTOM else GradientDrawable.Orientation.BOTTOM_TOP
        rootView.background = GradientDrawable(orientation, intArrayOf(Color.argb(40, 0, 0, 0), Color.TRANSPARENT))
    }
}
