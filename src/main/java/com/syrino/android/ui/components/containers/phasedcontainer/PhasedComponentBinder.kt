package com.syrino.android.ui.components.containers.phasedcontainer

import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Makes (once) the component shown in one phase of a PhasedContainerComponent.
 */
class PhasedComponentBinder<C : BaseComponent<*, *>>(private val factory: () -> C)
{
    companion object
    {
        @JvmStatic
        fun <C : BaseComponent<*, *>> createFrom(factory: () -> C): PhasedComponentBinder<C> = PhasedComponentBinder(factory)
    }

    private var created: C? = null

    val component: C
        get() = created ?: factory().also { created = it }
}
