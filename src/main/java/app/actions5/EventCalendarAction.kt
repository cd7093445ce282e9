/*
 * Runs one of two event-card actions picked by mode: mode 0 opens the filtered calendar web UI for
 * the card's event and hands the id it returns to the consumer, while any other mode passes the
 * card itself to the consumer.
 */
package app.actions5

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.webui.WebUiNavigator
import timber.log.Timber
import java.io.Serializable

class EventCalendarAction constructor(val mode: Int, consumer: MNConsumer<*>, val eventCard: EventCard) : MNAction, Serializable {
  @Suppress("UNCHECKED_CAST")
  val consumer = consumer as MNConsumer<Any?>
  /**
   * Argument order selects the mode: consumer first gives mode 1, the card-to-consumer path, and
   * the card-first constructor below gives mode 0.
   */
  constructor(consumer: MNConsumer<*>,eventCard: EventCard) : this(1, consumer, eventCard)
  constructor(eventCard: EventCard,consumer: MNConsumer<*>) : this(0, consumer, eventCard)

  override fun runThrows() {
    when(mode) {
      0 -> {
        Timber.d("View Filtered Calendar Selected")
        val iid = WebUiNavigator.inNetwork().filteredCalendar(eventCard.event).show()
        Timber.d("Launching Web UI with New Result ID: $iid")
        MNCallback.safeInvoke(consumer, iid)
      }
      else -> consumer.accept(eventCard)
    }
  }

}
