package app.deeplink

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import java.io.Serializable

/**
 * Ends a deep link with the error of its navigation: kind 4 the plan about page, kind 7 a user
 * conversation, kind 8 a space chat.
 */
class CommandConsumer(
    private val context: DeepLinkContext,
    private val kind: Int
) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(t: CommandError) {
        context.signalError(t)
    }
}
