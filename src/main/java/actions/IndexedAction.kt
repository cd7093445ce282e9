package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.contexts.MBApplication
import java.io.Serializable

/**
 * Fixed actions without captured values. Kind 12 leaves the current screen by popping the top of
 * the activity's back stack (the quiz's "leave" choice, past its own back-press check); every other
 * kind does nothing: 13 the quiz's "keep going" (the dialog closes itself), 14 the default
 * on-dismiss of a live broadcast.
 */
class IndexedAction(val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            12 -> MBApplication.getMainActivity().supportFragmentManager.popBackStack()
            else -> {}
        }
    }
}
