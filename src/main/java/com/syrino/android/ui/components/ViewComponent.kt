package com.syrino.android.ui.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Wraps an existing view as a component, so a plain view can sit among components (in a
 * container, a composite or a list). The view is the root view.
 */
open class ViewComponent<V : View> @JvmOverloads constructor(
    val wrappedView: V,
    model: ViewComponentModel = ViewComponentModel()
) : BaseComponent<ViewComponent<V>, ViewComponentModel>(model)
{
    override val rootView: V
        get() = wrappedView

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        if (wrappedView.layoutParams == null)
        {
            wrappedView.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        attachRootView(wrappedView, inflater)
        return wrappedView
    }
}
