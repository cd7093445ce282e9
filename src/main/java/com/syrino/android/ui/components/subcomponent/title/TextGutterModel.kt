package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A text in a title gutter (the title itself, or a text button), with an optional icon after it.
 */
class TextGutterModel : BaseGutterModel<TextGutterModel>()
{
    var text: MNString = MNString.EMPTY
        @JvmName("assignText") set

    @DrawableRes
    var iconImage: Int? = null
        private set

    fun setText(text: MNString): TextGutterModel = apply {
        this.text = text
        markDirty()
    }

    fun setText(text: String): TextGutterModel = setText(MNString.fromString(text))

    fun setText(@StringRes textRes: Int): TextGutterModel = setText(MNString.fromStringRes(textRes))

    fun setIconImage(@DrawableRes icon: Int?): TextGutterModel = apply { iconImage = icon }

    override fun createComponent(): BaseComponent<*, *> = TextGutterItem(this)
}
