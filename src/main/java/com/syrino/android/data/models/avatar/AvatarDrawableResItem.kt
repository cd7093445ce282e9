/*
 * Wraps a drawable resource id as one avatar of a stack; Java callers get overloads for leaving
 * out the tint and the border.
 */
package com.syrino.android.data.models.avatar

import androidx.annotation.DrawableRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.views.StackedAvatarView

/**
 * A drawable avatar, optionally tinted with [tintColor].
 */
class AvatarDrawableResItem @JvmOverloads constructor(
    @DrawableRes val avatarDrawableRes: Int,
    val tintColor: MNColor = MNColor.EMPTY,
    borderStyle: StackedAvatarView.BorderStyle = StackedAvatarView.BorderStyle.NONE,
) : AvatarItem(borderStyle)
{
    /**
     * The tint applies only when it is not the empty colour, which is also the default.
     */
    val hasTintColor: Boolean
        get() = tintColor.isNotEmpty()

    /**
     * Zero is never a valid resource id, so an item built with 0 has no picture.
     */
    override fun isValid(): Boolean = avatarDrawableRes != 0
}
