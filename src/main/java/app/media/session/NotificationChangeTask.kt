package app.media.session

import androidx.media3.session.K_2
import androidx.media3.session.MediaNotification
import androidx.media3.session.MediaSession

/**
 * Runs on the notification manager's main executor; [kind] 1 hands a provider's updated [notification]
 * of [session] to the [manager], which shows it when [sequence] is still the latest request.
 */
class NotificationChangeTask(
    val manager: K_2,
    val sequence: Int,
    val session: MediaSession,
    val notification: MediaNotification,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> manager.onNotificationUpdated(sequence, session, notification)
            else -> throw IllegalArgumentException("Unknown task kind $kind")
        }
    }
}
