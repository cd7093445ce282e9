/*
 * Handles a failed commit of user changes: it logs the failure at debug level, then optionally
 * closes the loading dialog and shows the error, each step behind its own flag.
 */
package app.callbacks3

import app.text.MessageFormatter
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class UserCommitErrorHandler(
    private val hideLoading: Boolean,
    private val showError: Boolean
) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        Timber.d(MessageFormatter.concat("Failed to commit user changed to the server: ", error.message))
        // The flags are independent, so with both false the failure is only logged.
        if (hideLoading) LoadingDialog.close()
        if (showError) DialogUtil.showError(error)
    }
}
