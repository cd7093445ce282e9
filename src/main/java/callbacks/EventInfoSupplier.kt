/*
 * Supplies values for an event info composite on demand, as a zero-argument function whose kind is
 * fixed at construction. Kinds 0, 1 and 3 each return a new ViewComponent wrapping a new
 * IconWithTextView built on the root view's context. The other kinds perform a side effect and
 * return Unit.
 */
package callbacks

import com.syrino.android.app.analytics.Action
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.views.IconWithTextView

public class EventInfoSupplier(public val composite: EventInfoComposite, public val kind: Int)
    : Function0<Any> {
  public override fun invoke(): Any {
    return when (kind) {
      0 -> ViewComponent(IconWithTextView(this.composite.rootView.context))
      1 -> ViewComponent(IconWithTextView(this.composite.rootView.context))
      2 -> {
        val eventId = this.composite.event.id.toString()
        val type = ObjectType.POST.type
        val spaceId = this.composite.event.spaceTag.id
        val action = Action.CLICK.action
        // Logs a click on the event's meeting link, with object type POST, the event id as a
        // string and the event's space id. The null arguments are left unset.
        Analytics.logEvent(EventLogBody("clicked event link meeting link", action, type, eventId, null, null, null, null, null, spaceId))
        Unit
      }
      3 -> ViewComponent(IconWithTextView(this.composite.rootView.context))
      4 -> {
        // Kind 4 and every other kind not listed mark the composite model's state dirty.
        this.composite.model.signalStateChanged().markDirty()
        Unit
      }
      else -> {
        this.composite.model.signalStateChanged().markDirty()
        Unit
      }
    }
  }
}
