/*
 * Runs one of several composer actions picked by actionId, so one serializable MNAction type can
 * serve as several callbacks.
 */
package app.composer

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.gone
import com.syrino.android.features.content.composer.component.ComposerComponent
import java.io.Serializable

class ComposerActionRunner(val composer: ComposerComponent, val actionId: Int) : MNAction, Serializable {
  override fun runThrows() {
    when (actionId) {
      0 -> composer.onActionTriggered()
      1 -> composer.model.draftPost.refreshDirtyState()
      // Hides the link spinner first, then shows the resolved link only if the draft already has
      // one.
      2 -> {
        composer.binding().linkSpinner.gone()
        if (composer.model.draftPost.hasResolvedLink) {
          composer.showResolvedLink()
        }
      }
      else -> composer.removeAttachment()
    }
  }
}
