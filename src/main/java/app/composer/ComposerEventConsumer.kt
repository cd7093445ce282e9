/*
 * Handles several composer events through one serializable MNConsumer. The eventId decides how the
 * untyped argument is read: as a Boolean, a poll choice component, an Editable or an Int. The poll
 * branches act only when the current draft is a DraftPoll.
 */
package app.composer

import android.text.Editable
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.isVisible
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.polls.components.PollChoiceModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftQuickPost
import app.lambdas2.DispatchingLambda
import app.reactions.MessageReactionLambda
import java.io.Serializable

class ComposerEventConsumer(val composer: ComposerComponent, val eventId: Int) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(obj: Any) {
    when (eventId) {
      0 -> {
        composer.onMentionChanged()
      }
      1 -> {
        // A non-Boolean argument throws ClassCastException here, while a draft that is not a
        // DraftQuickPost is skipped without error.
        val isEnabled = obj as Boolean
        (composer.model.draftPost as? DraftQuickPost)?.captionsEnabled = isEnabled
      }
      2 -> {
        (obj as? PollChoiceComponent)?.let {
          (it.model as? PollChoiceModel)?.run {
            // Inside apply the receiver is the new ChoiceData, so its id is that object's own
            // hashCode as a string.
            choice = ChoiceData().apply { id = hashCode().toString() }
            (composer.model.draftPost as? DraftPoll)?.run {
              choicesList.add(choice)
              refreshDirtyState()
            }
          }
        }
      }
      3 -> {
        val choiceToDelete = (obj as? PollChoiceComponent)?.model?.choice
        (composer.model.draftPost as? DraftPoll)?.run {
          // If the argument is not a PollChoiceComponent, null is removed, which leaves a list
          // without nulls unchanged; the dirty state is still refreshed.
          choicesList.remove(choiceToDelete)
          refreshDirtyState()
        }
      }
      4 -> {
        val text = obj as Editable
        composer.binding().contentInputLimit.toggleVisibilityWithAction(composer.model.showInputLimit, DispatchingLambda(composer, text, 13) as (com.syrino.android.ui.views.CustomTextView) -> Unit)
        val draftPost = composer.model.draftPost
        // While isUpdatingContent is set, only the input-limit view is handled and the draft is
        // left untouched.
        if (!composer.isUpdatingContent) {
          draftPost.updateContent(composer.binding().contentEditText.textWithMentionAnchors)
          if (!draftPost.hasAddedQuestionMark && (draftPost is DraftPoll || draftPost is DraftQuickPost && draftPost.isQuestion)) {
            draftPost.hasAddedQuestionMark = composer.binding().contentEditText.appendQuestionMark()
          }
          if (!draftPost.hasResolvedLink && draftPost.hasPendingLink && draftPost is DraftQuickPost && !draftPost.isQuestion) {
            composer.binding().linkSpinner.visible()
            // This clears every pending callback on the root view's handler, so each qualifying
            // edit restarts the 3000 ms wait, and the delayed lambda runs only after edits pause.
            composer.rootView.handler.removeCallbacksAndMessages(null)
            composer.rootView.handler.postDelayed(MessageReactionLambda(draftPost, composer, 6), 3000L)
          } else if (composer.binding().linkSpinner.isVisible() && !draftPost.hasPendingLink) {
            composer.binding().linkSpinner.gone()
          }
        }
      }
      else -> {
        // Any id outside 0 to 4 expects an Int progress value, and the same percentage goes to
        // both the upload component and the draft.
        val progress = obj as Int
        composer.uploadComponent.model.uploadProgress = progress
        composer.model.draftPost.uploadAssetProgressPercentage = progress
      }
    }
  }
}
