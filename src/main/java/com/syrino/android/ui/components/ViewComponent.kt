package com.syrino.android.ui.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.HorizontalAlignableComponent

/**
 * Wraps an existing view as a component, so a plain view can sit among components (in a
 * container, a composite or a list). The view is the root view.
 */
open class ViewComponent<V : View> @JvmOverloads constructor(
    val wrappedView: V,
    model: ViewComponentModel = ViewComponentModel()
) : BaseComponent<ViewComponent<V>, ViewComponentModel>(model), HorizontalAlignableComponent<ViewComponent<V>>
{
    override val rootView: V
        get() = wrappedView

    /** Where the wrapped view sits in its row: a HorizontalAlignmentStyle value (1 centers it). */
    var horizontalAlignment: Int = HorizontalAlignmentStyle.START
        @JvmName("assignHorizontalAlignment") set(value)
        {
            field = value
            setHorizontalAnchor(value)
        }

    override fun setHorizontalAlignment(horizontalAlignment: Int): ViewComponent<V> = apply {
        this.horizontalAlignment = horizontalAlignment
    }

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
        if (model.height != MNDimen.EMPTY)
        {
            wrappedView.layoutParams = wrappedView.layoutParams.apply { height = model.height.get(wrappedView.context) }
        }
        attachRootView(wrappedView, inflater)
        return wrappedView
    }
}
