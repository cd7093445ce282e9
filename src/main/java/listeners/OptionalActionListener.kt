package listeners

import chat.ConversationHandler
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.data.Conversation
import java.io.Serializable

/**
 * Kind 25: result of a permission request; the first action runs when the permissions were
 * granted, the second when they were denied. Kind 26: the live space's conversation was fetched
 * and goes to the handler in second.
 */
class OptionalActionListener(
    val first: Any?,
    val second: Any?,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(t: Any?) {
        when (kind) {
            25 -> if (t as Boolean) (first as MNAction).run() else (second as MNAction).run()
            else -> (second as ConversationHandler).invoke(t as Conversation)
        }
    }
}
