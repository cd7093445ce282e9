/*
 * Builds a coroutine body that waits three seconds, then sets the time state to the stored
 * deadline.
 */
package app.ui.countdown

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

fun countdownTickJob(timereThread: MutableLongState, countdownSeconds: Array<Long>): suspend CoroutineScope.() -> Unit = {
  delay(3_000)
  timereThread.longValue = countdownSeconds[0]
}
