package appupdate

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import kotlinx.coroutines.channels.ProducerScope

/**
 * Sends each install state into the producer scope: a downloaded update as [AppUpdateResult.Downloaded]
 * (ready for the manager to complete), any other state as [AppUpdateResult.InProgress].
 */
class InstallStateEmitter(
    private val scope: ProducerScope<Any?>,
    private val manager: AppUpdateManager
) : InstallStateUpdatedListener {
    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            scope.trySend(AppUpdateResult.Downloaded(manager))
        } else {
            scope.trySend(AppUpdateResult.InProgress(state))
        }
    }
}
