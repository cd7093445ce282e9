// Stand-in for Datadog session replay (no version is served): the fragment callback that hands a
// dialog's windows to the recorder; the recorder keeps the windows it records.
package com.datadog.android.sessionreplay.recorder.callback

import android.app.Activity
import android.view.Window
import androidx.fragment.app.DialogFragment

class WindowRecorder {
    val recorded = LinkedHashSet<Window>()

    fun startRecording(windows: List<Window>, activity: Activity) {
        if (!activity.isFinishing) recorded.addAll(windows)
    }

    fun stopRecording(windows: List<Window>) {
        recorded.removeAll(windows.toSet())
    }
}

class RecorderFragmentLifecycleCallback(@JvmField val a: WindowRecorder) {
    companion object {
        /** The windows of the dialog that the fragment shows, or null when it shows none. */
        @JvmStatic
        fun `_access$getWindowsToRecord`(callback: RecorderFragmentLifecycleCallback, fragment: DialogFragment): List<Window>? =
            fragment.dialog?.window?.let { listOf(it) }
    }
}
