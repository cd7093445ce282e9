package app.callbacks.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.ui.components.ProgressButtonModel
import java.io.Serializable

/**
 * The course's current-post link was handled in the app (kind 10): the progress button that
 * started it stops showing busy, whatever the result.
 */
class CallToActionType(
    val model: ProgressButtonModel,
    val kind: Int
) : MNConsumer<DeepLinkResult>, Serializable {
    override fun acceptThrows(t: DeepLinkResult) {
        model.markIdle()
    }
}
