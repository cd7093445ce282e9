/*
 * Handles taps on an event info composite, with kind picking the response: opening the map, adding
 * to the calendar, see-all, an RSVP or viewing the header image. The value passed in is checked as
 * the tapped model for some kinds and ignored by the others.
 */
package callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.dialogs.ViewImageDialog
import app.actions5.ErrorConsumer
import app.actions4.DispatchAction
import java.io.Serializable

public class EventInfoConsumer(public val composite: EventInfoComposite, public val kind: Int)
    : MNConsumer<Any?>, Serializable {
  public override fun acceptThrows(`value`: Any?) {
    when (kind) {
      0 -> AppUtil.launchMap(this.composite.event.googleMapAddress)
      1 -> this.composite.event.addToCalendar(this.composite)
      2 -> this.composite.model.signalSeeAllClicked()
      3 -> {
        // value must be a non-null LegacyButtonModel. It is marked busy before the titled action
        // runs, and BusyModelAction kind 0 is handed the same model.
        val model = `value` as LegacyButtonModel
        model.markBusy()
        this.composite.buildActionWithTitle(BusyModelAction(model, 0)).action.run()
      }
      4 -> {
        // Kinds 4 and 5 differ only in the type the value is checked against. Both send
        // RsvpResponse.NONE, with success routed to DispatchAction kind 6 and errors to
        // ErrorConsumer kind 5.
        `value` as ViewComponentModel?
        this.composite.event.handleRsvpClick(this.composite, RsvpResponse.NONE, DispatchAction(this.composite, 6), ErrorConsumer(5))
      }
      5 -> {
        `value` as LegacyButtonModel?
        this.composite.event.handleRsvpClick(this.composite, RsvpResponse.NONE, DispatchAction(this.composite, 6), ErrorConsumer(5))
      }
      6 -> ViewImageDialog.createUsingUrl(this.composite.event.headerImageUrl).show()
      else -> {
        // Any other kind adds the event to the calendar, but only when the composite is not in
        // detail mode.
        if (!this.composite.model.isDetailMode) {
          this.composite.event.addToCalendar(this.composite)
        }
      }
    }

  }
}
