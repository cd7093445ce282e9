package app.tasks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.models.User
import kotlinx.coroutines.launch

/**
 * Parallel fetches of the profile editor: kind 2 the current user's personal links, kind 3 the
 * first page of the user's custom fields. Each reports to the executor's success or error callback.
 */
class ProfileFetchTask(private val kind: Int) : (() -> Unit, (CommandError) -> Unit) -> Unit {
    override fun invoke(onSuccess: () -> Unit, onError: (CommandError) -> Unit) {
        when (kind) {
            2 -> User.current().fetchPersonalLinks(
                FragmentNavigator.subscriptionHandler,
                MNConsumer { onSuccess() },
                MNConsumer { error -> onError(error) }
            )
            else -> MBApplication.scope.launch {
                when (val result = User.current().customFields.fetchPage()) {
                    is PageLoadResult.Error -> onError(result.error)
                    else -> onSuccess()
                }
            }
        }
    }
}
