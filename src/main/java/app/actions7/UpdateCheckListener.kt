@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.actions7

import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.applyObservers
import androidx.compose.runtime.snapshots.lock
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.UpdateAvailability
import kotlin.jvm.functions.Function2
import timber.log.Timber

/**
 * OnCompleteListener for the app update check: reports whether an update
 * is available, together with the update info, to the callback. Error and
 * cancel cases report false and null.
 *
 * As an ObserverHandle, dispose() removes the callback from the snapshot
 * apply observers.
 */
class UpdateCheckListener(
    val callback: Function2<Any?, Any?, Unit>
) : OnCompleteListener<AppUpdateInfo>, ObserverHandle {

    /**
     * The callback is called exactly once: with availability and info on success, or with false
     * and null when cancelled or failed.
     */
    override fun onComplete(task: Task<AppUpdateInfo>) {
        if (task.isSuccessful) {
            val updateInfo = task.result
            // Any other availability, including an update already in progress, reports false but
            // still passes the info.
            val updateAvailable = updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            Timber.d("App Update Check Successful: Update Available: $updateAvailable")
            callback.invoke(updateAvailable, updateInfo)
        } else if (task.isCanceled) {
            Timber.e("App Update Check Failed: Task was canceled")
            callback.invoke(false, null)
        } else {
            Timber.e("App Update Check Failed: ${task.exception?.message}")
            callback.invoke(false, null)
        }
    }

    override fun dispose() {
        // Holds the snapshot lock while swapping the observer list; the minus builds a new list
        // without this callback.
        synchronized(lock) {
            applyObservers = applyObservers - (callback as (Set<Any>, androidx.compose.runtime.snapshots.Snapshot) -> Unit)
        }
    }
}
