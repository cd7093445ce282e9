package app.handlers

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/** The RSVP could not be saved: the loading dialog closes and the error goes to the caller. */
class ConsumerHandler(
    val kind: Int,
    val consumer: MNConsumer<Any?>?
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        LoadingDialog.close()
        MNCallback.safeInvoke(consumer, t)
    }
}
