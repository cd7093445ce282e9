package com.syrino.android.features.carousel.populators

import android.text.TextUtils
import com.syrino.android.data.models.Post
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter

/**
 * Runs after a post card's text has been laid out: text cut off by the line limit ends with an
 * ellipsis, and a post without text keeps no empty block.
 */
class CommentCallback(
    @JvmField val post: Post,
    @JvmField val holder: DiscoveryCardAdapter.PostViewHolder,
) : Runnable {
    override fun run() {
        val textView = holder.getPostTextView()
        if (!post.hasText()) return
        val layout = textView.layout ?: return
        val lines = layout.lineCount
        if (lines > 0 && layout.getEllipsisCount(lines - 1) == 0 && lines > textView.maxLines) {
            textView.ellipsize = TextUtils.TruncateAt.END
        }
    }
}
