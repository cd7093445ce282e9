/*
 * An avatar loaded from a url, with no border unless one is given.
 */
package com.syrino.android.data.models.avatar

import com.syrino.android.ui.views.StackedAvatarView

class AvatarUrlItem @JvmOverloads constructor(
    val avatarUrl: String,
    borderStyle: StackedAvatarView.BorderStyle = StackedAvatarView.BorderStyle.NONE,
) : AvatarItem(borderStyle)
{
    /**
     * An empty or whitespace-only url leaves nothing to load, so the item is invalid.
     */
    override fun isValid(): Boolean = avatarUrl.isNotBlank()
}
