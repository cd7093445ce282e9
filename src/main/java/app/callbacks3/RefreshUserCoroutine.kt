/*
 * Fetches the user record for the current network and session token, writes it into the given
 * User, then reports the outcome. On success it may also show a past-due popup. On failure it logs
 * the error and passes it on.
 */
package app.callbacks3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.data.repositories.UserRepository
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.payments.screens.PastDuePopup
import timber.log.Timber

/**
 * Refreshes the current user and invokes the provided callbacks if successful/unsuccessful.
 */
suspend fun refreshUserCoroutine(
    forceRefresh: Boolean,
    user: User,
    onSuccess: MNAction?,
    onError: MNConsumer<CommandError>?,
) {
    // forceRefresh is passed straight to the repository, and both result branches below are
    // handled inline.
    UserRepository.getUser(Network.current().id, AppSession.userToken, forceRefresh)
        .let { result ->
            when (result) {
                is SimpleResult.Success -> {
                    user.userData = result.data as UserData
                    // This runs after userData is replaced and before onSuccess, so the callback
                    // sees the refreshed user.
                    user.refreshDerivedData()
                    MNCallback.safeInvoke(onSuccess)

                    // The popup check runs only after onSuccess has been invoked; if create()
                    // returns null, nothing is shown.
                    if (user.shouldShowPastDueReminderPopup()) {
                        PastDuePopup.create()?.show()
                    }
                }
                is SimpleResult.Failure -> {
                    Timber.w("Failed to refresh the user data: ${(result.error as CommandError).message}")
                    // The same error object that was logged goes to onError, which may be null.
                    MNCallback.safeInvoke(onError, result.error)
                }
            }
        }
}
