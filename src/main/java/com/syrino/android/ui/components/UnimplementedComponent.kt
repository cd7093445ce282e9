package com.syrino.android.ui.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/**
 * The row a list shows for data that no binder handles: a plain line of text saying so.
 */
class UnimplementedComponent(model: UnimplementedModel) : BaseComponent<UnimplementedComponent, UnimplementedModel>(model)
{
    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val padding = (16 * inflater.context.resources.displayMetrics.density).toInt()
        val view = CustomTextView(inflater.context).apply {
            setPadding(padding, padding, padding, padding)
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        attachRootView(view, inflater)
        return view
    }

    override fun onInitializeLayout(view: View)
    {
        // ComponentClickDispatcher kind 23 hides the row and signals the dismiss.
        view.setOnClickListener { if (model.allowDismiss) app.ui.dispatch.ComponentClickDispatcher(this, 23).onClick(it) }
    }

    override fun onPopulateView()
    {
        (rootView as CustomTextView).text = model.message.get(viewContext)
    }
}
