package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.ViewHelper

/**
 * A children host whose child container opens and closes like an accordion.
 * expansionMode: 0 closed, 1 opening (animated), 2 closed after an animated close, 3 open.
 */
abstract class AccordionHostComponent<C : BaseComponent<C, *>, M : BaseComponentModel<*>>(model: M) :
    ChildrenHostComponent<C, M>(model)
{
    var expansionMode: Int = 0
        private set

    fun isAccordionOpen(): Boolean = expansionMode == 1 || expansionMode == 3

    open fun onAccordionStateChanged(open: Boolean) = Unit

    open fun openAccordion(animate: Boolean) = openAccordion(animate, MNAction { })

    /** Opens the child container; [onDone] runs once it is open (after the animation). */
    fun openAccordion(animate: Boolean, onDone: MNAction)
    {
        expansionMode = if (animate) 1 else 3
        val container = childContainer
        val end = MNAction {
            expansionMode = 3
            onAccordionStateChanged(true)
            onDone.run()
        }
        if (container == null)
        {
            end.run()
            return
        }
        renderAndPopulate()
        if (animate) AnimationHelper.expandView(container, end) else
        {
            ViewHelper.showViews(container)
            end.run()
        }
    }

    open fun closeAccordion(animate: Boolean) = closeAccordion(animate, MNAction { })

    /** Closes the child container; [onDone] runs once it is closed (after the animation). */
    fun closeAccordion(animate: Boolean, onDone: MNAction)
    {
        val container = childContainer
        val end = MNAction {
            expansionMode = if (animate) 2 else 0
            onAccordionStateChanged(false)
            onDone.run()
        }
        if (container == null)
        {
            end.run()
            return
        }
        if (animate) AnimationHelper.collapseView(container, end) else
        {
            ViewHelper.removeViews(container)
            end.run()
        }
    }
}
