/*
 * Sends a NavigateToCollectionSettings command for the fragment's collection on its navigation
 * bus, and passes the triggering MNAction along twice: once in a DispatchAction and once in an
 * ActionConsumer.
 */
package solmebex

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.commands.NavigateToCollectionSettings
import com.syrino.android.extensions.getNavigationBus
import com.syrino.android.features.flexspaces.fragments.SolmeBexCollectionFragment
import app.callbacks.dispatch2.ActionConsumer
import app.actions.DispatchAction

class SolmeBexCollectionSettingsNavigator(
    private val fragment: SolmeBexCollectionFragment,
    private val action: MNAction,
) {
    /**
     * Suspends while sending, so callers run it inside a coroutine, as the action handler does.
     */
    suspend operator fun invoke() {
        fragment.getNavigationBus().send(
            NavigateToCollectionSettings(
                fragment.collection,
                DispatchAction(
                    25,
                    action
                ),
                ActionConsumer(
                    26,
                    action
                )
            )
        )
    }
}
