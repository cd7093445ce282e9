/*
 * Serializable error consumer that logs an upload or introduction-post failure as a warning, with
 * the message picked by kind. It then forwards the error to a bundle list callback through
 * MNCallback.safeInvoke.
 */
package app.callbacks3

import app.text.MessageFormatter
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import onboarding.BundleListCallback
import java.io.Serializable
import timber.log.Timber

class UploadErrorHandler(
    val callback: BundleListCallback,
    val kind: Int
) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        // Kinds 0 to 3 name the avatar, background, post creation and post update. Every other
        // value, including negatives, is logged as a delete failure. The warning is always written
        // before the callback runs.
        when (kind) {
            0 -> Timber.w(MessageFormatter.concat("Failed to upload avatar image: ", error.message))
            1 -> Timber.w(MessageFormatter.concat("Failed to upload background image Uri: ", error.message))
            2 -> Timber.w(MessageFormatter.concat("Failed to create introduction post: ", error.message))
            3 -> Timber.w(MessageFormatter.concat("Failed to update introduction post: ", error.message))
            else -> Timber.w(MessageFormatter.concat("Failed to delete introduction post: ", error.message))
        }
        MNCallback.safeInvoke(callback, error)
    }
}
