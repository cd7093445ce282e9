package com.syrino.android.ui.adapters.holders

import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A list row holding a component; the row's view is the component's root view, so the component
 * must have created its view first.
 */
open class ComponentViewHolder<C : BaseComponent<*, *>>(val component: C) : RecyclerView.ViewHolder(component.rootView)
