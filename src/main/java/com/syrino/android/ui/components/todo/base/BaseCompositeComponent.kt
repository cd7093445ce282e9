package com.syrino.android.ui.components.todo.base

import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.ChildrenHostComponent

/**
 * A component built from other components stacked vertically. Each time a root view is attached,
 * the children are cleared and onSetupComponents adds them again (addComponent), so the composite
 * can read its view context while building them.
 */
abstract class BaseCompositeComponent<C : BaseComponent<C, *>, M : BaseComponentModel<*>>(model: M) :
    ChildrenHostComponent<C, M>(model)
{
    companion object
    {
        /** Set by ConversationAction (kind 6) once a composite's action has been invoked. */
        @JvmStatic
        var actionInvoked: Boolean = false
    }
    init
    {
        addViewAttachedListener(MNConsumer { view ->
            clearChildren()
            attachChildContainer(view as ViewGroup)
            onSetupComponents()
        })
    }

    override fun getLayoutResource(): Int = R.layout.composite_container

    /** Adds the child components; runs on every new root view. */
    abstract fun onSetupComponents()

    override fun onInitializeLayout(view: View) = Unit

    fun addComponent(component: BaseComponent<*, *>): C = addChild(component)

    /** Inserts the component at [index] among the children. */
    fun addComponent(component: BaseComponent<*, *>, index: Int): C = addChild(index, component)

    fun removeComponent(component: BaseComponent<*, *>): C = removeChild(component)

    /** Removes the child at [index]; an index outside the children does nothing. */
    @Suppress("UNCHECKED_CAST")
    fun removeComponent(index: Int): C = children.getOrNull(index)?.let { removeChild(it) } ?: (this as C)

    fun clearAllComponents(): C = clearChildren()
}
