package appupdate

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallState

/**
 * What the install-state flow emits, as Play Core's ktx AppUpdateResult (not served): no update, an
 * update that can be started, a download or install under way, or a downloaded update to complete.
 */
sealed class AppUpdateResult {
    object NotAvailable : AppUpdateResult()

    class Available(val appUpdateManager: AppUpdateManager, val updateInfo: AppUpdateInfo) : AppUpdateResult()

    class InProgress(val installState: InstallState) : AppUpdateResult()

    class Downloaded(val appUpdateManager: AppUpdateManager) : AppUpdateResult()
}
