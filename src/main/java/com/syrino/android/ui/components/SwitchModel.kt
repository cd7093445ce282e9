package com.syrino.android.ui.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A labelled on/off switch. A tap flips the state and then runs the click handler.
 */
class SwitchModel : BaseComponentModel<SwitchModel>()
{
    var title: MNString = MNString.EMPTY
        private set
    var isToggled: Boolean = false
        @JvmName("assignToggled") set

    fun setTitle(title: String): SwitchModel = apply { this.title = MNString.fromString(title) }

    fun setTitle(title: MNString): SwitchModel = apply { this.title = title }

    fun setToggled(toggled: Boolean): SwitchModel = apply { isToggled = toggled }

    /** Runs on a tap on the title (null: the title is part of the row tap). */
    var titleClickHandler: com.syrino.android.app.callbacks.MNAction? = null

    fun signalTitleClick() { com.syrino.android.app.callbacks.MNCallback.safeInvoke(titleClickHandler) }

    override fun signalClick()
    {
        isToggled = !isToggled
        super.signalClick()
    }
}
