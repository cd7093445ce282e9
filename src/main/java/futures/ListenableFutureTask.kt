/*
 * Turns the outcome of a session call's future into a SessionResult and sends that result's
 * bundle, with controllerImpl.c and the call's seq, through controllerImpl.A. A cancelled future
 * becomes a skipped result, and a failed or interrupted one becomes an unknown error.
 */
package futures

import android.os.RemoteException
import androidx.media3.common.util.Log
import androidx.media3.session.SessionResult
import androidx.media3.session.z_2
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

/**
 * Runs when the [future] of a session call completes; [kind] 5 sends the controller's result of call
 * [seq] back to the session (skipped when cancelled, unknown error when failed).
 */
class ListenableFutureTask(
    val controllerImpl: z_2,
    val future: ListenableFuture<*>,
    val seq: Int,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            5 -> {
                val result = try {
                    // A null result fails checkNotNull with an IllegalStateException, which none
                    // of the catches below handle, so it leaves run uncaught.
                    checkNotNull(future.get() as SessionResult?) { "SessionResult must not be null" }
                } catch (e: CancellationException) {
                    Log.w(TAG, "Session operation cancelled", e)
                    SessionResult(SessionResult.RESULT_INFO_SKIPPED)
                } catch (e: ExecutionException) {
                    Log.w(TAG, "Session operation failed", e)
                    SessionResult(SessionResult.RESULT_ERROR_UNKNOWN)
                } catch (e: InterruptedException) {
                    Log.w(TAG, "Session operation failed", e)
                    SessionResult(SessionResult.RESULT_ERROR_UNKNOWN)
                }
                // A is read only after the result is built, and when it is null the result is
                // dropped silently.
                val session = controllerImpl.A ?: return
                try {
                    session.onControllerResult(controllerImpl.c, seq, result.toBundle())
                } catch (e: RemoteException) {
                    // A RemoteException is only logged, and the result is not sent again.
                    Log.w(TAG, "Error in sending")
                }
            }
            else -> throw IllegalArgumentException("Unknown task kind $kind")
        }
    }

    private companion object {
        const val TAG = "MCImplBase"
    }
}
