/*
 * An avatar shown from a bitmap already in memory, with no border unless one is given.
 */
package com.syrino.android.data.models.avatar

import android.graphics.Bitmap
import com.syrino.android.ui.views.StackedAvatarView

class AvatarBitmapItem @JvmOverloads constructor(
    val avatarBitmap: Bitmap,
    borderStyle: StackedAvatarView.BorderStyle = StackedAvatarView.BorderStyle.NONE,
) : AvatarItem(borderStyle)
{
    /**
     * Once the bitmap is recycled it can no longer be drawn, so the item turns invalid.
     */
    override fun isValid(): Boolean = !avatarBitmap.isRecycled
}
