package app.live

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.data.ChimeMeetingData
import java.io.Serializable

/**
 * The callbacks the ready-to-go screens fall back on when their arguments carry none
 * (ReadyToGoArgumentProvider, ReadyToGoInviteeArguments): they only check the value's type.
 * Kinds 0 and 3 take the joined meeting (creator / invitee success), any other kind the error.
 */
class DraftRunnable(val kind: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(t: Any?) {
        when (kind) {
            0, 3 -> t as ChimeMeetingData
            else -> t as CommandError
        }
    }
}
