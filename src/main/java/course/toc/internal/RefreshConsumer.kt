/*
 * Kind 0 starts the space refresh and passes a new RefreshConsumer of kind 1 as its failure
 * consumer. A failed refresh therefore comes back through acceptThrows on the error branch.
 */
package course.toc.internal

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.course.components.TableOfContentsModel
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.ui.utils.DialogUtil

import app.feed.suggestions.MultiActionCallback

import java.io.Serializable

/**
 * Consumer for [TableOfContentsFragment]: kind 0 refreshes the space, any other kind
 * shows the error and ends the refresh state.
 */
internal class RefreshConsumer(
  private val fragment: TableOfContentsFragment,
  private val kind: Int
):
  MNConsumer<Any?>,
  Serializable {
  override fun acceptThrows(t: Any?) {
    when (kind) {
      0 -> {
        val successRunnable = TocActionRunnable(fragment, 2)
        val onFail = RefreshConsumer(fragment, 1)
        // On success, MultiActionCallback carries TocActionRunnable kind 2, which reloads the
        // contents and then ends the refreshing state.
        fragment.space.refresh(fragment, MultiActionCallback(21, successRunnable, fragment), onFail)
      }
      else -> {
        // t must be a CommandError. If the cast fails, it throws before the refreshing flag and
        // model are reset.
        DialogUtil.showError(t as CommandError)
        fragment.tableOfContentsComposite.isRefreshing = false
        (fragment.tableOfContentsComposite.model as TableOfContentsModel).markIdle()
      }
    }
  }
}
