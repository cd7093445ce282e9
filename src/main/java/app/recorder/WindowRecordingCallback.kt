/*
 * Starts or stops session-replay recording of a dialog fragment's windows, using the windows the
 * recorder callback reports for that fragment. Mode 0 stops recording all of them, then restarts
 * the first one when there are several and the owner activity exists and is not finishing. Any
 * other mode starts recording all of them, but only if the dialog has an owner activity. Nothing
 * happens when no windows are reported.
 */
package app.recorder

import androidx.fragment.app.DialogFragment
import com.datadog.android.sessionreplay.recorder.callback.RecorderFragmentLifecycleCallback

// mode 0 stops recording the dialog's windows, any other mode starts it
class WindowRecordingCallback(
    val callback: RecorderFragmentLifecycleCallback,
    val mode: Int
) : (DialogFragment) -> Unit {

    override fun invoke(fragment: DialogFragment) {
        when (mode) {
            0 -> {
                RecorderFragmentLifecycleCallback.`_access$getWindowsToRecord`(callback, fragment)?.let { windowsToStop ->
                    callback.a.stopRecording(windowsToStop)
                    val activity = fragment.dialog?.ownerActivity
                    // keep recording the first window while its activity is still alive
                    if (windowsToStop.size > 1 && activity != null && !activity.isFinishing) {
                        callback.a.startRecording(listOf(windowsToStop[0]), activity)
                    }
                }
            }

            else -> {
                val activity = fragment.dialog?.ownerActivity
                if (activity != null) {
                    RecorderFragmentLifecycleCallback.`_access$getWindowsToRecord`(callback, fragment)?.let { windowsToStart ->
                        callback.a.startRecording(windowsToStart, activity)
                    }
                }
            }
        }
    }

}
