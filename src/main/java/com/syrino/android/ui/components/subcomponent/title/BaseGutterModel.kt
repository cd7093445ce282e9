package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One item of a title bar's left, center or right gutter. Each kind of item makes its own
 * component (createComponent), which TitleComponent places in the gutter.
 */
abstract class BaseGutterModel<T : BaseGutterModel<T>> : BaseComponentModel<T>()
{
    var hasDefaultLeftMargin: Boolean = false
        private set
    var hasDefaultRightMargin: Boolean = false
        private set
    var isCoachmarkShown: Boolean = false
        private set

    abstract fun createComponent(): BaseComponent<*, *>

    @Suppress("UNCHECKED_CAST")
    fun setDefaultLeftMargin(): T
    {
        hasDefaultLeftMargin = true
        return this as T
    }

    @Suppress("UNCHECKED_CAST")
    fun setDefaultRightMargin(): T
    {
        hasDefaultRightMargin = true
        return this as T
    }

    @Suppress("UNCHECKED_CAST")
    fun setCoachmarkShown(shown: Boolean): T
    {
        isCoachmarkShown = shown
        markDirty()
        return this as T
    }
}
