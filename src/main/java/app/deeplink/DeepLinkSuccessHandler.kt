package app.deeplink

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import java.io.Serializable

/**
 * Ends a deep link as handled once its navigation succeeded: kind 0 after the plan about page,
 * kind 1 after a user conversation, kind 2 after a space chat.
 */
class DeepLinkSuccessHandler(
    private val context: DeepLinkContext,
    private val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        context.signalSuccess()
    }
}
