package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * An icon in a title gutter, with an optional activity dot or count.
 */
class IconGutterModel : BaseGutterModel<IconGutterModel>()
{
    @DrawableRes
    var iconRes: Int = 0
        @JvmName("assignIconRes") set
    var iconColor: MNColor = MNColor.EMPTY
    var isIndicatorShown: Boolean = false
        private set
    var indicatorCount: Int = 0
        private set
    /** A drawable drawn behind the icon (e.g. a dimmed circle over a background image); 0 = none. */
    @DrawableRes
    var backgroundRes: Int = 0
    /** A tint for the background behind the icon; EMPTY = none. */
    var backgroundColor: MNColor = MNColor.EMPTY
    /** Toggled by every tap, for icons that switch something on and off (e.g. search). */
    var active: Boolean = false

    fun clearBackgroundRes() {
        backgroundRes = 0
        markDirty()
    }

    fun clearBackgroundColor() {
        backgroundColor = MNColor.EMPTY
        markDirty()
    }

    override fun signalClick() {
        active = !active
        super.signalClick()
    }

    fun setIconRes(@DrawableRes iconRes: Int): IconGutterModel = apply { this.iconRes = iconRes }

    fun setIconSearch(): IconGutterModel = setIconRes(R.drawable.ic_search_24)

    fun setIndicatorShown(shown: Boolean): IconGutterModel = apply {
        isIndicatorShown = shown
        markDirty()
    }

    /** A count above zero shows the indicator; zero hides it. */
    fun setIndicatorCount(count: Int): IconGutterModel = apply {
        indicatorCount = count
        isIndicatorShown = count > 0
        markDirty()
    }

    override fun createComponent(): BaseComponent<*, *> = IconGutterItem(this)
}
