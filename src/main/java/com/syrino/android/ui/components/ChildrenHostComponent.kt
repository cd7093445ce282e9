package com.syrino.android.ui.components

import android.view.ViewGroup
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A component that hosts child components in one of its view groups (set with
 * attachChildContainer). Children added before the container exists are attached when it is set.
 */
@Suppress("UNCHECKED_CAST")
abstract class ChildrenHostComponent<C : BaseComponent<C, *>, M : BaseComponentModel<*>>(model: M) :
    BaseComponent<C, M>(model)
{
    private val childList = ArrayList<BaseComponent<*, *>>()

    var childContainer: ViewGroup? = null
        private set

    val children: List<BaseComponent<*, *>>
        get() = childList

    val childCount: Int
        get() = childList.size

    fun hasChildren(): Boolean = childList.isNotEmpty()

    /** Sets the view group the children live in and attaches every child added so far. */
    fun attachChildContainer(container: ViewGroup)
    {
        childContainer = container
        container.removeAllViews()
        childList.forEach { attachChildView(container, it) }
    }

    private fun attachChildView(container: ViewGroup, child: BaseComponent<*, *>, index: Int = -1)
    {
        val view = if (child.isLayoutInitialized()) child.rootView else child.createView(inflater, container)
        (view.parent as? ViewGroup)?.removeView(view)
        if (index in 0..container.childCount) container.addView(view, index) else container.addView(view)
        child.renderAndPopulate()
    }

    open fun addChild(child: BaseComponent<*, *>): C
    {
        childList.add(child)
        childContainer?.let { attachChildView(it, child) }
        return this as C
    }

    /** Inserts the child at [index] among the children (clamped to the list). */
    open fun addChild(index: Int, child: BaseComponent<*, *>): C
    {
        val position = index.coerceIn(0, childList.size)
        childList.add(position, child)
        childContainer?.let { attachChildView(it, child, position) }
        return this as C
    }

    fun getChildAt(index: Int): BaseComponent<*, *> = childList[index]

    fun addChildren(vararg children: BaseComponent<*, *>): C
    {
        children.forEach { addChild(it) }
        return this as C
    }

    open fun removeChild(child: BaseComponent<*, *>): C
    {
        if (childList.remove(child) && child.hasRootView())
        {
            childContainer?.removeView(child.rootView)
        }
        return this as C
    }

    /** Puts [newChild] where [oldChild] was; when [oldChild] isn't a child, [newChild] is added at the end. */
    fun replaceChild(oldChild: BaseComponent<*, *>, newChild: BaseComponent<*, *>): C
    {
        val index = childList.indexOf(oldChild)
        if (index < 0) return addChild(newChild)
        removeChild(oldChild)
        return addChild(index, newChild)
    }

    /** Puts [newChildren], in order, where [oldChild] was (at the end when it isn't a child). */
    fun replaceChild(oldChild: BaseComponent<*, *>, newChildren: List<BaseComponent<*, *>>): C
    {
        var index = childList.indexOf(oldChild)
        if (index >= 0) removeChild(oldChild) else index = childList.size
        newChildren.forEachIndexed { i, child -> addChild(index + i, child) }
        return this as C
    }

    open fun clearChildren(): C
    {
        childList.clear()
        childContainer?.removeAllViews()
        return this as C
    }

    /** Renders and populates this component and then every child. */
    override fun renderAndPopulate()
    {
        super.renderAndPopulate()
        if (hasRootView()) childList.forEach { it.renderAndPopulate() }
    }
}
