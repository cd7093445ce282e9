package com.syrino.android.ui.dialogs

import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication

/**
 * Shares a post: the system share sheet opens with the post's title and link.
 */
object ShareBottomSheetDialog
{
    /** The network is the one the post is shared from (its link belongs to that network). */
    @JvmStatic
    fun openFor(network: Network, postId: Long, title: String?, shareLink: String)
    {
        val text = if (title.isNullOrBlank()) shareLink else "$title\n$shareLink"
        AppUtil.launchShareCard(MBApplication.mainActivity, text)
    }
}
