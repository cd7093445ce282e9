/*
 * Holds the ordered drawable ids and a Gravity value that IconGroupComponent reads on each
 * populate. An id added twice shows two icons.
 */
package com.syrino.android.ui.components

import android.view.Gravity
import androidx.annotation.DrawableRes
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A row of icons and where they sit in the row.
 */
class IconGroupModel : BaseComponentModel<IconGroupModel>()
{
    val iconResIds: MutableList<Int> = ArrayList()
    var iconGravity: Int = Gravity.START
        @JvmName("assignIconGravity") set

    fun addIconResId(@DrawableRes resId: Int): IconGroupModel = apply { iconResIds.add(resId) }

    fun setIconGravity(gravity: Int): IconGroupModel = apply { iconGravity = gravity }
}
