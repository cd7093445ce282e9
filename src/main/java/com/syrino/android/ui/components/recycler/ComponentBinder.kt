package com.syrino.android.ui.components.recycler

import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Turns one kind of list item into a component: canBind says whether the item is of this kind,
 * createComponent makes a fresh component for a row, populateComponent fills it with an item.
 */
interface ComponentBinder<T, C : BaseComponent<*, *>>
{
    fun canBind(data: T): Boolean

    fun createComponent(): C

    fun populateComponent(component: C, data: T)

    /** Populates a component this binder created, given without its exact type. */
    @Suppress("UNCHECKED_CAST")
    fun bindComponent(component: BaseComponent<*, *>, data: T) = populateComponent(component as C, data)
}
