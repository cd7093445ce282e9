/*
 * Runs one of two post-detail steps picked by mode, with host, payload and callback typed only
 * when it runs: mode 0 shows the root more menu for a PostCard from a Context, and any other mode
 * commits a DraftComment through the PostDetailFragment's postDetail.
 */
package app.actions5

import android.content.Context
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.fragments.MultiplexConsumer
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.utils.DialogUtil
import app.members.callbacks.PageUpdateConsumer
import java.io.Serializable

class PostDetailAction(val host: Any, val payload: Any, val index: Int, val callback: Any, val mode: Int) : MNAction, Serializable {
  override fun runThrows() {
    when(mode) {
      0 -> DialogUtil.showRootMoreMenu(host as Context, payload as PostCard, index, callback as MNConsumer<Any>)
      else -> (host as PostDetailFragment).let { detailFragment->
        val action = callback as MNAction
        // The same action feeds both consumers; the index goes only to PageUpdateConsumer.
        detailFragment.postDetail.commitDraft(detailFragment, payload as DraftComment, PageUpdateConsumer(detailFragment, index, action, 2), MultiplexConsumer(detailFragment, action, 3))
      }
    }
  }
}
