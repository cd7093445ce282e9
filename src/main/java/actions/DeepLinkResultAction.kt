package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.deeplink.DeepLinkResult

/** Runs once the deep-link error dialog is dismissed: the failed result goes on to its callback. */
class DeepLinkResultAction(
    private val function: (DeepLinkResult) -> Unit,
    private val result: DeepLinkResult,
    private val kind: Int
) : MNAction {
    override fun runThrows() {
        function(result)
    }
}
