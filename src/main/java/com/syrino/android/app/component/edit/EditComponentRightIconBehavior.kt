package com.syrino.android.app.component.edit

import androidx.annotation.DrawableRes
import com.syrino.android.R

/**
 * What the icon at the end of an EditComponent does: nothing (none shown), clear the input (shown
 * only while there is text), or show and hide a password.
 */
enum class EditComponentRightIconBehavior(@DrawableRes val iconResId: Int?)
{
    NONE(null),
    CLEAR_INPUT(R.drawable.ic_dismiss_circle_24),
    HIDE_PASSWORD(android.R.drawable.ic_menu_view),
}
