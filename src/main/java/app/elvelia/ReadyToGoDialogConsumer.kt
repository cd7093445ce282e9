/*
 * Serializable consumer that dismisses a ReadyToGoDialog and passes the received value on through
 * an ActionRunner. Type 0 treats the value as ChimeMeetingData with runner code 13, and any other
 * type treats it as a CommandError with code 12.
 */
package app.elvelia

import app.actions8.ActionRunner
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import java.io.Serializable

class ReadyToGoDialogConsumer(
    val dialog: ReadyToGoDialog,
    val type: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(obj: Any?) {
        when (type) {
            0 -> {
                // A value of any other class makes this cast throw ClassCastException, and the
                // same holds for the CommandError cast below.
                val chimeMeeting = obj as ChimeMeetingData
                dialog.dismiss(ActionRunner(dialog, chimeMeeting, 13))
            }
            else -> {
                val error = obj as CommandError
                dialog.dismiss(ActionRunner(dialog, error, 12))
            }
        }
    }
}
