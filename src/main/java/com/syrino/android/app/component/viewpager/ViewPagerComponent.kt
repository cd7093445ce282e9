/*
 * Shows the model's adapter in a ViewPager2 taken from the inflated layout, and lets callers
 * switch pages.
 */
package com.syrino.android.app.component.viewpager

import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A ViewPager2 (the root, or the first child of the root) showing its model's pages.
 */
class ViewPagerComponent(model: ViewPagerModel) : BaseComponent<ViewPagerComponent, ViewPagerModel>(model)
{
    /**
     * Accepts a root that is the pager or wraps it as the first child; any other layout throws
     * ClassCastException.
     */
    val viewPager: ViewPager2
        get() = rootView as? ViewPager2 ?: (rootView as ViewGroup).getChildAt(0) as ViewPager2

    override fun getLayoutResource(): Int = R.layout.component_view_pager

    override fun onRenderLayout()
    {
        viewPager.isUserInputEnabled = model.canSwipePages
        // The adapter is reassigned only when the model holds a different instance.
        if (viewPager.adapter !== model.adapter)
        {
            @Suppress("UNCHECKED_CAST")
            viewPager.adapter = model.adapter as androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>?
        }
    }

    fun setCurrentItem(index: Int)
    {
        model.currentItem = index
        // The index is kept in the model even before the view exists.
        if (hasRootView()) viewPager.setCurrentItem(index, model.smoothScroll)
    }
}
