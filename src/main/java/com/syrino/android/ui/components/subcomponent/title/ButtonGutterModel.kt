/*
 * Holds a gutter button's text and style behind private setters. The chained set calls return the
 * model, and createComponent pairs it with a ButtonGutterItem.
 */
package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A small button in a title gutter.
 */
class ButtonGutterModel : BaseGutterModel<ButtonGutterModel>()
{
    var text: MNString = MNString.EMPTY
        private set
    /**
     * ButtonGutterItem reads only whether the style name starts with FILL.
     */
    var style: LegacyButtonStyle = LegacyButtonStyle.FILL_NETWORK
        private set

    fun setText(text: MNString): ButtonGutterModel = apply { this.text = text }

    fun setStyle(style: LegacyButtonStyle): ButtonGutterModel = apply { this.style = style }

    override fun createComponent(): BaseComponent<*, *> = ButtonGutterItem(this)
}
