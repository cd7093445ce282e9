package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A small callout bubble with a text; the toggle form also carries an on/off switch (monthly or
 * yearly price, for example) whose changes go to the toggle handler.
 */
class TooltipModel : BaseComponentModel<TooltipModel>()
{
    companion object
    {
        /** The saving of the yearly price, as a percentage. */
        @JvmStatic
        fun createPriceSave(discountPercent: Int): TooltipModel = TooltipModel().apply {
            text = MNString.fromString("-$discountPercent%")
        }

        /** The saving bubble with the switch between the two billing intervals. */
        @JvmStatic
        fun createPriceSaveToggle(isDarkContrast: Boolean, onToggle: MNConsumer<Boolean>, discountPercent: Int): TooltipModel =
            createPriceSave(discountPercent).apply {
                this.isDarkContrast = isDarkContrast
                hasToggle = true
                toggleHandler = onToggle
            }
    }

    var text: MNString = MNString.EMPTY
    var isDarkContrast: Boolean = false
    var hasToggle: Boolean = false
        private set
    var isToggled: Boolean = false
    /** Where the tooltip's centre goes, in px from the left of its parent; null leaves it where the layout puts it. */
    var xPosition: Int? = null
        private set

    fun setXPosition(x: Int): TooltipModel = apply { xPosition = x }
    private var toggleHandler: MNConsumer<Boolean>? = null

    fun signalToggle()
    {
        isToggled = !isToggled
        MNCallback.safeInvoke(toggleHandler, isToggled)
        markDirty()
    }
}
