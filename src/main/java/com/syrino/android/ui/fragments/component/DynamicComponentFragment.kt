package com.syrino.android.ui.fragments.component

import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A component screen whose top is a special header component (a large themed header, for
 * example) in place of the usual title.
 */
abstract class DynamicComponentFragment : FullComponentFragment()
{
    var specialHeaderComponent: BaseComponent<*, *>? = null
        private set

    fun setSpecialHeaderComponent(component: BaseComponent<*, *>)
    {
        specialHeaderComponent = component
        setTitleComponent(component)
    }
}
