package app.actions3

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * Fixed actions without captured values. Kind 13, the quiz's "Let's go" after a correct answer,
 * only closes the dialog (which the dialog does itself), so nothing more runs.
 */
class IndexedAction(val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
    }
}
