@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package session

import androidx.media3.common.MediaItem
import androidx.media3.common.util.Log
import androidx.media3.session.I_2
import androidx.media3.session.LibraryResult
import androidx.media3.session.MediaSession
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

/**
 * Once the app's answer for a library item is done (kind 0: onGetItem), its result goes to the
 * session's legacy error state for that controller, as media3 does (the library session's own
 * MediaLibrarySessionImpl); a failed or cancelled future is only logged.
 */
class LibraryResultRunnable(
    private val sessionImpl: I_2,
    private val future: ListenableFuture<LibraryResult<MediaItem>>,
    private val controllerInfo: MediaSession.ControllerInfo,
    private val kind: Int,
) : Runnable {
    override fun run() {
        val result = try {
            future.get()
        } catch (e: Exception) {
            if (e !is CancellationException && e !is ExecutionException && e !is InterruptedException) throw e
            Log.w("MediaSessionImpl", "Library operation failed", e)
            null
        }
        if (result != null) sessionImpl.E.impl.maybeUpdateLegacyErrorState(controllerInfo, result)
    }
}
