/*
 * Runs an optional follow-up action after one of three updates to the conversation screen, chosen
 * by mode: clearing the draft, refreshing the list adapter, or a fuller reset of the draft,
 * composer, title and a posted task.
 */
package com.syrino.android.features.chat.fragments

import com.google.common.util.concurrent.f1
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import java.io.Serializable

/**
 * Action on a conversation detail screen; [mode] selects what it does before or instead of running [action].
 */
class DraftAndRefreshAction(
  val fragment: LegacyBaseConversationDetailFragment,
  val action: MNAction?,
  val mode: Int
) : MNAction, Serializable {

  @Throws(Throwable::class)
  override fun runThrows() {
    when (mode) {
      Mode.DRAFT -> {
        fragment.conversation.clearDraft()
        // A null action is skipped here, so the draft mode can run with no follow-up.
        action?.run()
      }
      Mode.REFRESH -> {
        fragment.adapter.notifyDataSetChanged()
        // This mode requires a non-null action: with null, !! throws after the adapter has already
        // been notified.
        action!!.run()
      }
      else -> {
        // Any mode other than 0 or 1 comes here.
        fragment.conversation.clearDraft()
        fragment.composer.model.markDirty()
        fragment.updateTitle()
        fragment.post(f1(fragment, 4))
        MNCallback.safeInvoke(action)
      }
    }
  }

  /**
   * Only 0 and 1 are named; every other value reaches the last branch.
   */
  private object Mode {
    const val DRAFT = 0
    const val REFRESH = 1
  }
}
