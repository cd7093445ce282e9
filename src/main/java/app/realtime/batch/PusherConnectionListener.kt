/*
 * Tracks Pusher connection changes for one authorization type. It copies each new state into
 * Realtime.connectionState and tells that type's channels when they reconnect or lose connection.
 * Errors are only logged.
 */
package app.realtime.batch

import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.constants.AuthorizationType
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import java.net.UnknownHostException
import timber.log.Timber

class PusherConnectionListener(
  val authType: AuthorizationType
) : ConnectionEventListener {

  // The first connection is not a reconnect, so it does not notify the channels
  var ignoreNextConnect = true

  override fun onConnectionStateChange(change: ConnectionStateChange) {
    Timber.d("Pusher State Change for authorization type '${authType.name}': ${change.previousState} -> ${change.currentState}")
    Realtime.connectionState = change.currentState
    when {
      change.currentState == ConnectionState.CONNECTED -> {
        // This class clears the flag here and never sets it back to true, so every CONNECTED after
        // the first one notifies the matching channels.
        if (ignoreNextConnect) {
          ignoreNextConnect = false
        } else {
          Realtime.channelMap.values
            .filter { it.authType == authType }
            .forEach { it.notifyReconnected() }
        }
      }
      // This branch runs only when the new state is not CONNECTED, so leaving CONNECTED notifies
      // disconnection once; moves between other states do nothing.
      change.previousState == ConnectionState.CONNECTED -> {
          Realtime.channelMap.values
            .filter { it.authType == authType }
            .forEach { it.notifyDisconnected() }
      }
    }
  }

  override fun onError(message: String, code: String?, e: Exception?) {
    if (e is UnknownHostException) {
      // Unknown host errors are logged without the exception
      Timber.d("Pusher Connection Error for authorization type '${authType.name}': $message, Code: $code")
    } else {
      Timber.d(e, "Pusher Connection Error for authorization type '${authType.name}': $message, Code: $code")
    }
  }
}
