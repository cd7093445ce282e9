package app.realtime.batch

import app.actions7.EventActionFunction
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeChannel
import com.pusher.client.Pusher
import solmebex.SolmeBexCollectionActionHandler

/**
 * Adds the channel to the pending batch of the given Pusher client
 */
class AddToBatchJob(
  val pusher: Pusher,
  val channel: RealtimeChannel,
  val action: EventActionFunction,
) {
  /**
   * The channel is batched with a handler built from the action and the channel, using mode 2.
   */
  suspend operator fun invoke() {
    Realtime.addToBatch(
      pusher,
      channel,
      SolmeBexCollectionActionHandler(action, channel, 2),
    )
  }
}
