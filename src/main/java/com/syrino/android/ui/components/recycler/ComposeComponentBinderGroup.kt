package com.syrino.android.ui.components.recycler

import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The binders of a compose recycler; each item is drawn by the component of its first matching
 * binder.
 */
class ComposeComponentBinderGroup<T> : ComponentBinderRegistry<T>
{
    override val binders = mutableListOf<ComponentBinder<T, BaseComponent<*, *>>>()
}
