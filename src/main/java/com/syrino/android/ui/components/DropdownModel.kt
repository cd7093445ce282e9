/*
 * Holds a dropdown's choices, its display texts and the current pick. Assigning selectedItem
 * notifies onSelectedItemListener.
 */
package com.syrino.android.ui.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.DropdownStyle
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The choices of a DropdownComponent and the one picked. Picking an item tells the selection
 * listener.
 */
class DropdownModel<T> : BaseComponentModel<DropdownModel<T>>()
{
    val entries: MutableList<T> = ArrayList()
    var style: DropdownStyle = DropdownStyle.DEFAULT
    var headerText: String = ""
    var hintText: String = ""
    var errorText: String = ""
    var onSelectedItemListener: ((T) -> Unit)? = null

    var selectedItem: T? = null
        set(value)
        {
            field = value
            // Null clears the pick without notifying. A non-null value notifies even when it
            // equals the current one, and the listener must already be set to hear it.
            if (value != null) onSelectedItemListener?.invoke(value)
        }

    fun hasSelectedItem(): Boolean = selectedItem != null

    /**
     * A blank error text counts as none.
     */
    fun hasErrorText(): Boolean = errorText.isNotBlank()

}
