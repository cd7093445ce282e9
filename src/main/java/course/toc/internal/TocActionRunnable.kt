/*
 * Runs one of three actions on a table-of-contents fragment, chosen by kind. It either signals a
 * refresh, clears the new-coursework flag and broadcasts that change, or reloads the contents and
 * ends the refresh state.
 */
package course.toc.internal

import android.os.Bundle

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.course.components.TableOfContentsModel
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.legacy.BroadcastUtil

import java.io.Serializable

/**
 * Action for [TableOfContentsFragment] whose work is selected by [kind].
 */
internal class TocActionRunnable(
  private val fragment: TableOfContentsFragment,
  private val kind: Int
):
  MNAction,
  Serializable {
  override fun runThrows() {
    when (kind) {
      0 -> fragment.tableOfContentsComposite.signalOnRefresh()
      1 -> {
        // The flag is cleared before the local broadcast carrying the space id is sent.
        fragment.space.courseFeature.clearHasNewCourseworkFlag()
        val args = Bundle()
        BroadcastUtil.sendLocalBroadcast(
          "event:data:coursework_activity",
          args.withSpaceId(fragment.space.id)
        )
      }
      else -> {
        // Any kind other than 0 or 1 lands here. RefreshConsumer uses kind 2 as its refresh
        // success step, reloading with true before turning off the refreshing indicator and
        // marking the model idle.
        fragment.refreshTableOfContents(true)
        fragment.tableOfContentsComposite.isRefreshing = false
        (fragment.tableOfContentsComposite.model as TableOfContentsModel).markIdle()
      }
    }
  }
}
