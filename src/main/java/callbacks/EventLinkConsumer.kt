/*
 * Reacts to event link taps: kind 0 runs the composite's titled action, and kinds 1 and 2 fetch
 * the previous or next instance of the event. Kind 3 and all other kinds show an error and return
 * the model to idle. The fetch branches pass a new EventLinkConsumer with an error kind (4 for
 * previous, 3 for next) as the failure callback, so one class both starts a fetch and reports its
 * failure. Marking the LinkModel busy keeps a second fetch from starting while one is pending.
 */
package callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LinkModel
import java.io.Serializable

public class EventLinkConsumer(public val composite: EventInfoComposite, public val model: LinkModel, public val kind: Int)
    : MNConsumer<Any?>,
    Serializable {
  /**
   * Takes the same arguments in swapped order and delegates to the primary constructor.
   */
  public constructor(model: LinkModel, composite: EventInfoComposite, kind: Int) : this(composite, model, kind)

  @Override
  public override fun acceptThrows(`value`: Any?) {
    when (kind) {
      0 -> {
        this.model.markBusy()
        composite.buildActionWithTitle(ConversationActionLambda(this.model, 0)).action.run()
      }
      // Taps are ignored while the model is busy or when no previous instance exists. Spinner
      // alignment is 0 here and 2 for the next instance.
      1 -> if (!this.model.isBusy && composite.event.hasPreviousInstance) {
        this.model.setSpinnerAlignmentStyle(0)
        this.model.markBusy()
        composite.event
            .fetchPreviousInstance(composite, ReactionToggleLambda(this.model, composite, 1), EventLinkConsumer(composite, this.model, 4))
      }
      2 -> if (!this.model.isBusy && composite.event.hasNextInstance) {
        this.model.setSpinnerAlignmentStyle(2)
        this.model.markBusy()
        composite.event
            .fetchNextInstance(composite, ReactionToggleLambda(this.model, composite, 0), EventLinkConsumer(composite, this.model, 3))
      }
      3 -> {
        // value must be a non-null CommandError, or the cast throws.
        val error = `value` as CommandError
        // Shows the error's message, falling back to a string the composite resolves from a fixed
        // id when the message is null. The model then goes idle, so another fetch can start.
        ToastUtil.showError(error.message ?: composite.resolveString(2131886710))
        this.model.markIdle()
      }
      else -> {
        val error = `value` as CommandError
        ToastUtil.showError(error.message ?: composite.resolveString(2131886710))
        this.model.markIdle()
      }
    }
  }
}
