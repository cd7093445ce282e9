package com.syrino.android.features.course.components

import android.view.ViewTreeObserver

/**
 * Measures the first laid-out row of the table of contents once (TableOfContentsAdapter attaches
 * it) and keeps the height on the row's model, so partial outlines can size the list to a whole
 * number of rows. The listener removes itself after the first layout with a non-zero height.
 */
class HeightManipulationLayoutListener(
    private val component: TableOfContentItemComponent
) : ViewTreeObserver.OnGlobalLayoutListener
{
    override fun onGlobalLayout()
    {
        if (!component.hasRootView()) return
        val view = component.rootView
        val height = view.height
        if (height <= 0) return

        component.itemModel.measuredHeight = height
        if (view.viewTreeObserver.isAlive) view.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
