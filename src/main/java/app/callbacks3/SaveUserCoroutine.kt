/*
 * Sends a user's dirty fields to the repository. On success it folds the server reply back into
 * the user, then notifies the update handlers and onSuccess. On failure it logs the error and
 * forwards it. Both callbacks are nullable and are invoked through MNCallback.safeInvoke.
 */
package app.callbacks3

import app.text.MessageFormatter
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.data.repositories.UserRepository
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

class SaveUserCoroutine(
    private val user: User,
    private val onSuccess: MNAction?,
    private val onError: MNConsumer<CommandError>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = UserRepository.saveUser(user.dirtyFields)
        when (result) {
            is SimpleResult.Success -> {
                Timber.d("Saved user data successfully!")
                // When link ids were among the changes, the current personal links become the new
                // defaults, or the old defaults stay if personalLinks is null. This check reads
                // dirtyFields, so it comes before clearChanges.
                if (user.dirtyFields["personal_embedded_link_ids"] != null) {
                    user.defaultPersonalLinks = user.personalLinks ?: user.defaultPersonalLinks
                }
                user.clearChanges()
                // The data is replaced and derived data is refreshed before any handler fires, so
                // every listener observes the saved state.
                user.data = result.data
                user.refreshDerivedData()
                user.onDataUpdatedHandlers.forEach { MNCallback.safeInvoke(it) }
                MNCallback.safeInvoke(onSuccess)
            }
            is SimpleResult.Failure -> {
                Timber.e(MessageFormatter.concat("Failed to save user data: ", result.error.message))
                MNCallback.safeInvoke(onError, result.error)
            }
        }
    }
}
