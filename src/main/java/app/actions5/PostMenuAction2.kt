/*
 * Handles two post-menu choices picked by mode: mode 0 opens the additional more menu for the
 * card, and any other mode starts a new comment.
 */
package app.actions5

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class PostMenuAction2 constructor(val mode: Int, val feedContext: Int, callback: MNConsumer<*>, val postCard: PostCard) : MNAction, Serializable {
  @Suppress("UNCHECKED_CAST")
  val callback = callback as MNConsumer<Any>
  /**
   * Argument order selects the mode: feedContext first gives 1, the comment path, and postCard
   * first gives 0, the more menu.
   */
  constructor(feedContext: Int,callback: MNConsumer<*>,postCard: PostCard) : this(1, feedContext, callback, postCard)
  constructor(postCard: PostCard,feedContext: Int,callback: MNConsumer<*>) : this(0, feedContext, callback, postCard)

  override fun runThrows() {
    when(mode) {
      0 -> {
        Timber.d("More Selected")
        DialogUtil.showAdditionalMoreMenu(postCard, feedContext, callback)
      }
      else -> {
        Timber.d("(New) Comment Selected")
        // In detail mode the comment request goes back to the callback as MoreMenuResult.create(2)
        // instead of opening the post screen with a new comment started.
        if (FeedContext.isDetailMode(feedContext)) {
          val result = MoreMenuResult.create(2)
          MNCallback.safeInvoke(callback, result)
        } else {
          PostNavigationBuilder().withPostCard(postCard).withStartNewComment().go()
        }
      }
    }
  }

}
