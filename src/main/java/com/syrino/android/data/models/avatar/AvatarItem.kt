package com.syrino.android.data.models.avatar

import com.syrino.android.ui.views.StackedAvatarView

/**
 * One avatar of a stack of avatars: a picture from a url, a bitmap or a drawable, with the border
 * drawn around it.
 */
sealed class AvatarItem(val borderStyle: StackedAvatarView.BorderStyle)
{
    /**
     * Whether there is a picture to show; an invalid item keeps its place but stays blank.
     */
    abstract fun isValid(): Boolean
}
