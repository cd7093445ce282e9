package app.callbacks3

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable
import webui.callbacks.WebFragmentTask

/**
 * Runs the web fragment's task once an upload result has been stored on the user (kind 5 avatar,
 * 2 background, 4 introduction); every kind runs the task the same way.
 */
class WebFragmentTaskAction(val task: WebFragmentTask, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        task.invoke()
    }
}
