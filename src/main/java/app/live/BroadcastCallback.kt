package app.live

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Answers of the join requests that BroadcastAction starts for the live broadcast screen.
 * Even kinds (16, 21, 27) receive the Chime meeting and join it; the odd ones receive the error.
 * 16/17: joining as a speaker, 21/22: creating and joining the space, 27/28: the ready-to-go
 * screen of an invited speaker.
 */
internal class BroadcastCallback(val fragment: LiveBroadcastFragment, val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg: Any?) {
        when (kind) {
            16, 21, 27 -> {
                LoadingDialog.close()
                fragment.joinChime(arg as ChimeMeetingData)
            }
            // A failed join leaves the member nothing to show, so the screen reports it and closes.
            17, 22 -> fragment.showJoinFailure()
            // The invitee stays on the broadcast as a listener; only the error is shown.
            28 -> {
                LoadingDialog.close()
                DialogUtil.showError(arg as CommandError)
            }
            else -> DialogUtil.showError(arg as CommandError)
        }
    }
}
