package unblock

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable
import timber.log.Timber

/** The member was taken off the block list: the caller's follow-up runs. */
class UnblockSuccessCallback(
    val kind: Int,
    val onSuccess: MNAction
) : MNAction, Serializable {
    override fun runThrows() {
        Timber.d("Member unblocked")
        onSuccess.run()
    }
}
