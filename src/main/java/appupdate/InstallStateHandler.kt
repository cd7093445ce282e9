/*
 * Sends every install-state update to the emitter first, then runs the dispose action on itself
 * for the ending statuses listed below, so the last state is still emitted.
 */
package appupdate

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener

class InstallStateHandler(
    val listener: InstallStateEmitter,
    val disposeAction: (InstallStateUpdatedListener) -> Unit
) : InstallStateUpdatedListener {

    override fun onStateUpdate(state: InstallState) {
        listener.onStateUpdate(state)
        val status = state.installStatus()
        // Statuses 4, 11, 5 and 6 end listening; any other status keeps the handler registered.
        if (status == 4 || status == 11 || status == 5 || status == 6) {
            disposeAction.invoke(this)
        }
    }
}
