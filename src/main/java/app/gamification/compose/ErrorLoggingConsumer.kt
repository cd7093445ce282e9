/*
 * Logs a failed command's message with Timber, then passes the same error on to the UI lambda; the
 * integer kind only picks the log wording.
 */
package app.gamification.compose

import app.bindings.UiLambda
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

class ErrorLoggingConsumer(private val onError: UiLambda, private val errorKind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        // Kind 0 gets the gift wording; every other value gets the comment wording.
        when (errorKind){
            0 -> Timber.e("Could not open post for gift: %s", error.message).also {
                onError.invoke(error)
            }
            else -> Timber.e("Could not open post for comment: %s", error.message).also {
                onError.invoke(error)
            }
        }
    }
}
