/*
 * Starts one of two session fetches when run, chosen by mode. In mode 0 it refreshes the user for
 * the current network on a lifecycle coroutine, but only if a user token is stored for that
 * network. The refresh result goes through a SessionResultConsumer, which updates the session
 * state before it reaches the given consumer. Without a token, the session moves to state 11 and
 * an invalid-session result is reported. Any other mode calls fetchSolmeBexCollections on the
 * current network, with a MultiCaseAction for success and a GENERAL_FAILURE consumer for errors.
 */
package app.actions7

import androidx.lifecycle.lifecycleScope
import app.actions.MultiCaseAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.UserRefreshCoroutine
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class SessionFetchAction(
    private val handler: SubscriptionHandler?,
    private val consumer: MNConsumer<Any?>,
    private val mode: Int
) : MNAction, Serializable {
    @Suppress("UNCHECKED_CAST")
    @Throws(Throwable::class)
    override fun runThrows() {
        when (mode) {
            COMMUNITY_BY_NETWORK -> {
                if (AppSession.hasUserToken(AppSession.currentNetwork.id)) {
                    // REFRESH_NETWORK_SUCCESS sets state 100 only on a successful result, then
                    // forwards the result and sends the network-refresh broadcast.
                    val sessionResultConsumer: MNConsumer<Any?> = SessionResultConsumer(
                        SessionResultConsumer.REFRESH_NETWORK_SUCCESS, consumer)
                    val userToken = AppSession.getUserToken(AppSession.currentNetwork.id)
                    Timber.d("Fetching User Data with User Token (Network: " + AppSession.currentNetwork.id + ")")
                    // Fall back to the navigator's handler when none was supplied
                    val subscriptionHandler = handler ?: FragmentNavigator.subscriptionHandler
                    // The refresh object is launched directly as the coroutine body, so it must be
                    // a suspend function on CoroutineScope.
                    val refresh = UserRefreshCoroutine(userToken, sessionResultConsumer, subscriptionHandler, null)
                        as suspend CoroutineScope.() -> Unit
                    // Launching on lifecycleScope ties the refresh to that owner's lifecycle, and
                    // it is cancelled if the owner is destroyed first.
                    subscriptionHandler.lifecycleScope.launch(block = refresh)
                } else {
                    Timber.d("No user token exists for the current network.")
                    // State 11 is the same state SessionResultConsumer sets on a user-token
                    // authorization failure.
                    AppSession.changeState(11)
                    MNCallback.safeInvoke(consumer, AppSessionResult.invalidSession())
                }
            }
            // Any other mode fetches the flex space collections of the current network
            else -> {
                // Here handler is passed through as-is and may be null, whereas the mode 0 branch
                // falls back to the navigator's handler.
                AppSession.currentNetwork.fetchSolmeBexCollections(handler,
                    MultiCaseAction(27, consumer),
                    SessionResultConsumer(SessionResultConsumer.GENERAL_FAILURE, consumer))
            }
        }
    }

    companion object {
        const val COMMUNITY_BY_NETWORK = 0
    }
}
