/*
 * Turns app-update info and install-state updates into a producer flow. It requests the update
 * info, wiring its success and failure listeners to the scope. It then suspends until the scope
 * closes.
 */
package appupdate

import actions.AwaitCloseAction
import app.wrapper.MultiTypeWrapper
import com.google.android.play.core.appupdate.AppUpdateManager
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import types.AppUpdateSuccessListener

class AppUpdateFlowProducer(val appUpdateManager: AppUpdateManager) : suspend (ProducerScope<Any?>) -> Unit {

    // Listens for install state updates until the producer scope is closed
    override suspend fun invoke(scope: ProducerScope<Any?>) {
        val manager = appUpdateManager
        // Disposing the handler closes the scope with no cause, so an ending install status also
        // ends the flow.
        val installStateHandler = InstallStateHandler(InstallStateEmitter(scope, manager), { scope.close(null) })
        manager.appUpdateInfo.addOnSuccessListener(AppUpdateSuccessListener(18, scope, manager, installStateHandler, false))
            .addOnFailureListener(MultiTypeWrapper(scope, 13))
        scope.awaitClose(AwaitCloseAction(manager, installStateHandler, 29))
    }
}
