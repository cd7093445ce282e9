package com.syrino.android.ui.components.todo.base

/**
 * A component whose content can be aligned horizontally (a HorizontalAlignmentStyle value).
 */
interface HorizontalAlignableComponent<C>
{
    fun setHorizontalAlignment(horizontalAlignment: Int): C
}
