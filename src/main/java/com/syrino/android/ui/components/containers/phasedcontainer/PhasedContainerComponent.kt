/*
 * Keeps a full-size frame that holds a content frame under a centred spinner. Each populate looks
 * up the binder of the current phase. It swaps that component's view into the content frame only
 * when the component differs from the one shown, repopulates it, and then sets the spinner from
 * the model's busy state.
 */
package com.syrino.android.ui.components.containers.phasedcontainer

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.SpinnerView

/**
 * Shows the component of its model's current phase, switching when the phase changes. While the
 * model is busy a spinner shows, over the phase or instead of it.
 */
class PhasedContainerComponent(model: PhasedContainerModel) :
    BaseComponent<PhasedContainerComponent, PhasedContainerModel>(model)
{
    private lateinit var content: FrameLayout
    private lateinit var spinner: SpinnerView
    private var shownComponent: BaseComponent<*, *>? = null

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val context = inflater.context
        content = FrameLayout(context)
        spinner = SpinnerView(context)
        val root = FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(content, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            addView(spinner, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        attachRootView(root, inflater)
        return root
    }

    override fun onPopulateView()
    {
        // With no binder at currentPhase, for example an empty phase list, the view stays as it
        // is.
        val binder = model.phases.getOrNull(model.currentPhase) ?: return
        val component = binder.component
        if (component !== shownComponent)
        {
            content.removeAllViews()
            // A component shown before reuses its root view; a new one builds its view here.
            val view = if (component.isLayoutInitialized()) component.rootView
                else component.createView(LayoutInflater.from(viewContext), content)
            (view.parent as? ViewGroup)?.removeView(view)
            content.addView(view)
            shownComponent = component
        }
        component.renderAndPopulate()
        onShowSpinner(model.isBusy())
    }

    override fun onShowSpinner(busy: Boolean)
    {
        spinner.visibility = if (busy) View.VISIBLE else View.GONE
        // When busy with keepInBackgroundIfBusy, both the content and the spinner show. When busy
        // without it, only the spinner shows, and the content stays INVISIBLE but still laid out.
        content.visibility = if (busy && !model.keepInBackgroundIfBusy) View.INVISIBLE else View.VISIBLE
    }
}
