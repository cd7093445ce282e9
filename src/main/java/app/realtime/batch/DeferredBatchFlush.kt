package app.realtime.batch

import com.syrino.android.app.realtime.Realtime
import com.pusher.client.Pusher
import kotlinx.coroutines.delay

/**
 * Waits for 500 milliseconds, then triggers the batch to be flushed
 */
class DeferredBatchFlush(
  val pusher: Pusher
) {
  /**
   * Each call waits its own 500 ms, then flushes whatever has been batched for this client by
   * then.
   */
  suspend operator fun invoke() {
    delay(500)
    Realtime.flushBatch(pusher)
  }
}
