/*
 * Runnable whose work is picked by kind: 0 shows an overlay in its host dialog and schedules a
 * follow-up positioning task, 1 reports a first rendered video frame, 2 starts or continues the
 * app-events session, and any other kind runs a task only while a fragment is resumed. target and
 * retVal hold the objects each branch casts, so a caller must pair them with the matching kind, or
 * run throws ClassCastException. time is a delay in branch 0 and a timestamp in branch 2.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package dialog.overlay

import app.tasks.OverlayPositionRunnable
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.video.VideoRendererEventListener
import com.facebook.appevents.internal.ActivityLifecycleTracker
import com.facebook.appevents.internal.SessionInfo
import com.facebook.appevents.internal.SessionLogger
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.overlays.ComponentOverlay
import timber.log.Timber

class DelayedRunnable(
    val target: Any?,
    val retVal: Any?,
    val time: Long,
    val kind: Int,
) : Runnable {
    /**
     * Builds the session variant: the activity name becomes target, the context becomes retVal and
     * kind is fixed at 2.
     */
    constructor(time: Long, name: String, tracker: Context) : this(name, tracker, time, 2)

    override fun run() {
        when (kind) {
            0 -> {
                val ref = target as AlertDialog
                val window = ref.window

                // OverlayDismissAction posts this branch only after dialog.show(), so the window
                // and its decor view exist by the time it runs.
                val decor = window!!.decorView
                // Lift the overlay above the soft keyboard, if shown
                val bottomInset = ViewCompat.getRootWindowInsets(decor)
                    ?.getInsets(WindowInsetsCompat.Type.ime())?.run {
                        bottom
                    } ?: 0

                val overlay = retVal as ComponentOverlay
                // The keyboard height is added to the overlay's own offset: a yOffset of 40 with a
                // 300 px keyboard gives y = 340, and with no insets available the offset stays 40.
                overlay.showAtLocation(decor, overlay.gravity, 0, overlay.yOffset + bottomInset)
                overlay.layout.renderLayout()
                // The positioning task runs time milliseconds after the overlay is shown and gets
                // the overlay, the dialog and kind 6.
                Handler().postDelayed(OverlayPositionRunnable(overlay, ref, 6), time)
            }

            1 -> {
                // The dispatcher's own public call reports the first rendered frame to its listener.
                (target as VideoRendererEventListener.EventDispatcher).renderedFirstFrame(retVal!!)
            }

            2 -> {
                val context = retVal as Context
                // Facebook's ActivityLifecycleTracker.onActivityResumed runnable (its lambda body can't be
                // called, so it stands here): the app session starts, or goes on, at time.
                val activityName = target as String
                with(ActivityLifecycleTracker) {
                    val lastEventTime = currentSession?.sessionLastEventTime
                    if (currentSession == null) {
                        currentSession = SessionInfo(time, null)
                        SessionLogger.logActivateApp(activityName, null, appId, context)
                    } else if (lastEventTime != null) {
                        // The gap is in milliseconds, so the timeout is scaled by 1000: with a 60
                        // s timeout, a 90000 ms gap ends the old session and starts a new one,
                        // while a shorter gap above the interruption threshold only counts an
                        // interruption.
                        val suspended = time - lastEventTime
                        if (suspended > sessionTimeoutInSeconds * 1000) {
                            SessionLogger.logDeactivateApp(activityName, currentSession, appId)
                            SessionLogger.logActivateApp(activityName, null, appId, context)
                            currentSession = SessionInfo(time, null)
                        } else if (suspended > INTERRUPTION_THRESHOLD_MILLISECONDS) {
                            currentSession?.incrementInterruptionCount()
                        }
                    }
                    // Reached on every path, including a fresh session and a session with no last
                    // event time, so the stored time always moves to time before being written to
                    // disk.
                    currentSession?.sessionLastEventTime = time
                    currentSession?.writeSessionToDisk()
                }
            }

            else -> {
                val fragment = target as MBFragment
                val task = retVal as Runnable
                // The resumed check happens when the task runs, not when it was posted, so a task
                // posted before the fragment paused is dropped with a warning.
                if (fragment.resumed) {
                    task.run()
                } else {
                    Timber.w("MBFragment is not in foreground, canceled runWithDelay $task, delay: $time")
                }
            }
        }
    }
}
