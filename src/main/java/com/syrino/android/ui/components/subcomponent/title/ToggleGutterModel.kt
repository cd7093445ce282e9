package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * An on/off switch with a label in a title gutter; each toggle flips the state and tells the
 * toggle handler.
 */
class ToggleGutterModel : BaseGutterModel<ToggleGutterModel>()
{
    var isToggled: Boolean = false
    var label: MNString = MNString.EMPTY
    var onToggleHandler: MNConsumer<Boolean>? = null

    fun signalToggle()
    {
        isToggled = !isToggled
        MNCallback.safeInvoke(onToggleHandler, isToggled)
        markDirty()
    }

    override fun createComponent(): BaseComponent<*, *> = ToggleGutterItem(this)
}
