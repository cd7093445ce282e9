package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A toast banner: an icon, a title and a message; tapping it runs the click handler.
 */
open class ToastModel : BaseComponentModel<ToastModel>()
{
    var title: MNString = MNString.EMPTY
    var message: MNString = MNString.EMPTY
    @DrawableRes
    var iconResId: Int = 0
}
