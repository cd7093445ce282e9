package com.syrino.android.ui.components.recycler

import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * An ordered list of binders; an item's view type is the index of the first binder that can bind
 * it (-1 when none can).
 */
interface ComponentBinderRegistry<T>
{
    val binders: MutableList<ComponentBinder<T, BaseComponent<*, *>>>

    val count: Int
        get() = binders.size

    @Suppress("UNCHECKED_CAST")
    fun <C : BaseComponent<*, *>> register(binder: ComponentBinder<T, C>)
    {
        binders.add(binder as ComponentBinder<T, BaseComponent<*, *>>)
    }

    operator fun get(index: Int): ComponentBinder<T, BaseComponent<*, *>> = binders[index]

    fun findBinderIndex(data: T): Int = binders.indexOfFirst { it.canBind(data) }

    fun findBinder(data: T): ComponentBinder<T, BaseComponent<*, *>>? = binders.firstOrNull { it.canBind(data) }

    fun clear() = binders.clear()
}
