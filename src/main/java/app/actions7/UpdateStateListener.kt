/*
 * Turns Play Core install status changes into logs, toasts and a notification. Every listed status
 * is logged, and the downloading toast appears once per shared flag. A finished download posts an
 * ongoing notification that reopens MainActivity, and a failure or cancellation shows a toast.
 */
package app.actions7

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MainActivity
import com.syrino.android.extensions.resolveString
import com.syrino.android.models.utils.ToastUtil
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * InstallStateUpdatedListener that reacts to install state changes:
 * downloading, installing, downloaded, failed, cancelled.
 *
 * Captures the app Context and a toast-shown flag.
 */
class UpdateStateListener(
    val downloadToastShown: Ref.BooleanRef,
    val context: Context
) : InstallStateUpdatedListener {

    override fun onStateUpdate(state: InstallState) {
        when (state.installStatus()) {
            InstallStatus.UNKNOWN -> Timber.d("Update Status Unknown")
            InstallStatus.PENDING -> Timber.d("Update Pending")
            InstallStatus.DOWNLOADING -> {
                // DOWNLOADING can be reported many times as progress changes. The BooleanRef, also
                // held by whoever created this listener, limits the toast to the first report, and
                // nothing here resets it.
                if (!downloadToastShown.element) {
                    downloadToastShown.element = true
                    Timber.d("Downloading Update...")
                    ToastUtil.showDefault(R.string.toast_downloading_update)
                }
            }
            InstallStatus.DOWNLOADED -> {
                Timber.d("Update Downloaded")
                // Notify that the downloaded update is ready
                val intent = Intent(context, MainActivity::class.java).apply {
                    // The action string lets MainActivity tell this launch apart, and the same
                    // string is also passed to the builder as the notification channel.
                    action = "mighty_update_complete"
                }
                // The same request code is reused as the notification id below. FLAG_IMMUTABLE
                // declares the intent's mutability, which Android requires for apps targeting
                // Android 12 or later.
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    165654,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
                // Ongoing means the user cannot swipe this notification away.
                val notification = NotificationCompat
                    .Builder(context, "mighty_update_complete")
                    .setSmallIcon(R.drawable.logo_small)
                    .setContentTitle(context.resolveString(R.string.notification_update_complete_title))
                    .setContentText(context.resolveString(R.string.notification_update_complete_desc))
                    .setContentIntent(pendingIntent)
                    .setColor(Config.appMainColor(context))
                    .setColorized(true)
                    .setOngoing(true)
                    .build()
                AppUtil.sendNotification(
                    context,
                    notification,
                    165654,
                    "mighty_update_complete",
                    "mighty_update_complete"
                )
            }
            InstallStatus.INSTALLING -> Timber.d("Installing Update...")
            InstallStatus.INSTALLED -> Timber.d("Update Installed")
            InstallStatus.FAILED -> {
                Timber.d("Update Failed")
                ToastUtil.showError(R.string.toast_update_failed)
            }
            InstallStatus.CANCELED -> {
                Timber.d("Update Canceled")
                ToastUtil.showDefault(R.string.toast_update_cancelled)
            }
            // Statuses not listed here match no branch and are ignored.
            InstallStatus.REQUIRES_UI_INTENT -> Timber.d("Update Requires UI Intent")
        }
    }
}
