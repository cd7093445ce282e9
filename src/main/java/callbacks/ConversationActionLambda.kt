package callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.LinkModel
import java.io.Serializable

/**
 * Kind 0: the event card's main action has been taken, so the link that started it, marked busy
 * on tap, goes back to idle.
 */
class ConversationActionLambda(val model: LinkModel, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        model.markIdle()
    }
}
