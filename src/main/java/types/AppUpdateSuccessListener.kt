package types

import appupdate.AppUpdateResult
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallException
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallErrorCode
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.coroutines.channels.ProducerScope

/**
 * Kind 18: the first answer of the install-state flow. An unknown availability closes the scope with
 * an error; no update is sent and closes the scope; an update already downloaded is sent and closes the
 * scope; otherwise the listener is registered for install states and the available update is sent.
 * [flag] is kept as passed; kind 18 does not read it.
 */
class AppUpdateSuccessListener(
    private val kind: Int,
    private val scope: ProducerScope<Any?>,
    private val manager: AppUpdateManager,
    private val listener: InstallStateUpdatedListener,
    private val flag: Boolean
) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(updateInfo: AppUpdateInfo) {
        when (updateInfo.updateAvailability()) {
            UpdateAvailability.UNKNOWN -> scope.close(InstallException(InstallErrorCode.ERROR_UNKNOWN))
            UpdateAvailability.UPDATE_NOT_AVAILABLE -> {
                scope.trySend(AppUpdateResult.NotAvailable)
                scope.close()
            }
            UpdateAvailability.UPDATE_AVAILABLE, UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    scope.trySend(AppUpdateResult.Downloaded(manager))
                    scope.close()
                } else {
                    manager.registerListener(listener)
                    scope.trySend(AppUpdateResult.Available(manager, updateInfo))
                }
            }
        }
    }
}
