/*
 * The failure is logged as a warning with the person's id and the error's message before the
 * dialog opens; acceptThrows does not read kind.
 */
package unblockerrors

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/** Unblocking the member failed: the error is logged and shown. */
class UnblockErrorCallback(
    val person: PersonThinData,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        // Any value that is not a CommandError, null included, makes this cast throw before
        // anything is logged.
        val error = t as CommandError
        Timber.w("Failed to unblock member %s: %s", person.id, error.message)
        DialogUtil.showError(error)
    }
}
