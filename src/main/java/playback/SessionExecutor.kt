package playback

import android.os.Handler
import androidx.media3.common.util.Util
import androidx.media3.session.I_2
import java.util.concurrent.Executor

/**
 * Runs a media library session's follow-up work on the application thread of its player (mode 6,
 * as media3's postOrRunOnApplicationHandler): at once when already on it, else posted.
 */
class SessionExecutor(private val sessionImpl: I_2, private val mode: Int) : Executor {
    override fun execute(command: Runnable) {
        Util.postOrRun(Handler(sessionImpl.k.player.applicationLooper), command)
    }
}
