package actions

import appupdate.InstallStateHandler
import com.google.android.play.core.appupdate.AppUpdateManager

/** Runs when the install-state flow is closed: the handler stops listening for install updates. */
class AwaitCloseAction(
    private val manager: AppUpdateManager,
    private val handler: InstallStateHandler,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        manager.unregisterListener(handler)
    }
}
