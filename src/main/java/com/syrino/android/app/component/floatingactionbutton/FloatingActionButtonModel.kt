package com.syrino.android.app.component.floatingactionbutton

import androidx.annotation.DrawableRes
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The floating action button's icon, size and where its color comes from: the current network's
 * theme or the model's own theme context.
 */
class FloatingActionButtonModel : BaseComponentModel<FloatingActionButtonModel>()
{
    enum class ColorTheme
    {
        NETWORK,
        THEME,
    }

    var colorTheme: ColorTheme = ColorTheme.NETWORK
        @JvmName("assignColorTheme") set
    @DrawableRes
    var iconId: Int = R.drawable.ic_add_24
        @JvmName("assignIconId") set
    /** FloatingActionButton.SIZE_NORMAL, SIZE_MINI or SIZE_AUTO. */
    var size: Int = FloatingActionButton.SIZE_NORMAL

    fun setIconId(@DrawableRes iconId: Int): FloatingActionButtonModel = apply { this.iconId = iconId }

    fun setColorTheme(theme: ColorTheme): FloatingActionButtonModel = apply { colorTheme = theme }
}
