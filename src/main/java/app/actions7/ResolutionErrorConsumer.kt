/*
 * Handles failure reports from payment and error resolution steps. Cases 0–5 each receive the
 * failing step's CommandError, log a warning naming which fetch failed, and pass the error held
 * since construction to the consumer. Any other index receives a Boolean, closes the loading
 * dialog, and forwards the stored error only when the Boolean is false.
 */
package app.actions7

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber

// Logs a failed resolution step and hands the original error to the consumer.
class ResolutionErrorConsumer(
    @JvmField val consumer: MNConsumer<Any?>,
    @JvmField val error: CommandError,
    @JvmField val caseIndex: Int,
) : MNConsumer<Any?>, Serializable {
    /**
     * The step's own error appears only in the log. The consumer always receives the field error
     * given at construction, through safeInvoke.
     */
    override fun acceptThrows(param: Any?) {
        when (caseIndex) {
            0 -> {
                val e: CommandError = param as CommandError
                Timber.w("Payment Resolution Failed: Network Fetch Failed: " + e.message)
                MNCallback.safeInvoke(consumer, error)
            }
            1 -> {
                val e: CommandError = param as CommandError
                Timber.w("Payment Resolution Failed: Space Fetch Failed: " + e.message)
                MNCallback.safeInvoke(consumer, error)
            }
            2 -> {
                val e: CommandError = param as CommandError
                Timber.w("Error Resolution Failed: Network Fetch Failed: " + e.message)
                MNCallback.safeInvoke(consumer, error)
            }
            3 -> {
                val e: CommandError = param as CommandError
                Timber.w("Payment Resolution Failed: User Fetch Failed: " + e.message)
                MNCallback.safeInvoke(consumer, error)
            }
            4 -> {
                val e: CommandError = param as CommandError
                Timber.w("Error Resolution Failed: Diagnose Failed: " + e.message)
                MNCallback.safeInvoke(consumer, error)
            }
            5 -> {
                val e: CommandError = param as CommandError
                // Cases 3 and 5 log identical text, so the log alone cannot tell which of the two
                // ran.
                Timber.w("Payment Resolution Failed: User Fetch Failed: " + e.message)
                MNCallback.safeInvoke(consumer, error)
            }
            else -> {
                val succeeded: Boolean = param as Boolean
                // The dialog closes on both outcomes. When succeeded is true, this method does not
                // call the consumer at all.
                LoadingDialog.close()
                if (!succeeded) {
                    MNCallback.safeInvoke(consumer, error)
                }
            }
        }
    }
}
