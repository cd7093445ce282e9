package com.syrino.android.ui.components.subcomponent.title

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Common part of the gutter item components: the view is built in code (buildView), it gets the
 * default side margins its model asks for, and taps go to the model's click handler.
 */
abstract class BaseGutterItem<C : BaseGutterItem<C, M>, M : BaseGutterModel<M>>(model: M) : BaseComponent<C, M>(model)
{
    override fun getLayoutResource(): Int = 0

    protected abstract fun buildView(inflater: LayoutInflater): View

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val view = buildView(inflater)
        if (view.layoutParams == null)
        {
            view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        attachRootView(view, inflater)
        return view
    }

    override fun onInitializeLayout(view: View)
    {
        attachViewClickListener(view)
        if (model.hasDefaultLeftMargin) withLeftMarginRes(R.dimen.horizontal_margin)
        if (model.hasDefaultRightMargin) withRightMarginRes(R.dimen.horizontal_margin)
    }

    override fun onRenderLayout()
    {
        rootView.isEnabled = model.isEnabled()
    }
}
