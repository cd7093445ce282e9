package attachments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/** Attaching the picked file to the draft failed: the error is shown and the draft stays as it was. */
class AttachmentErrorHandler(val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        DialogUtil.showError(t as CommandError)
    }
}
