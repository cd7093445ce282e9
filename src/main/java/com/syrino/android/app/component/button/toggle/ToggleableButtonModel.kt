package com.syrino.android.app.component.button.toggle

import androidx.annotation.DrawableRes
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A round button that is on or off (a camera or microphone switch), with an icon for each state.
 * Each toggle flips the state and tells the toggle handler.
 */
class ToggleableButtonModel : BaseComponentModel<ToggleableButtonModel>()
{
    var isToggled: Boolean = true
        private set
    @DrawableRes
    var toggledOnIcon: Int = 0
    @DrawableRes
    var toggledOffIcon: Int = 0
    var toggleHandler: MNConsumer<Boolean>? = null

    /** Sets the on/off state without telling the handler. */
    fun setEnabled(on: Boolean): ToggleableButtonModel = apply {
        isToggled = on
        markDirty()
    }

    fun isToggleOn(): Boolean = isToggled

    fun signalToggle()
    {
        isToggled = !isToggled
        markDirty()
        MNCallback.safeInvoke(toggleHandler, isToggled)
    }
}
