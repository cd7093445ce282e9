package app.actions7

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Runs one of the two parallel fetches for network data and user data.
 *
 * Network fetch (mode 0):
 *   - Calls NetworkPresenter.getNetwork() with success storing data in dataRef
 *     and error setting firstFailure flag and calling onError
 *
 * User fetch (any other mode):
 *   - Launches a coroutine that calls UserRepository.getUserBubbleErrors()
 *   - On success: stores user in dataRef
 *   - On error: sets firstFailure flag and calls onError
 */
class ParallelFetchTask(
    val handler: SubscriptionHandler,
    val networkId: Long,
    val token: String,
    val dataRef: Ref.ObjectRef<Any?>,
    val firstFailure: AtomicBoolean,
    val mode: Int
) : Function2<Function0<Unit>, Function1<CommandError, Unit>, Unit> {

    /**
     * dataRef gets the network data in mode 0 and the user in any other mode, so callers must read
     * it according to the mode they chose.
     */
    override fun invoke(onSuccess: Function0<Unit>, onError: Function1<CommandError, Unit>) {
        when (mode) {
            // networkFetch
            0 -> {
                // The error branch sets firstFailure and calls onError on every error, without
                // first checking whether the flag was already set.
                NetworkPresenter.getNetwork(
                    handler,
                    networkId,
                    token,
                    {
                        dataRef.element = it
                        onSuccess.invoke()
                    },
                    {
                        firstFailure.set(true)
                        onError.invoke(it)
                    }
                )
            }

            // userFetch
            else -> {
                // The user fetch runs on the handler's lifecycle scope, so invoke returns before
                // it finishes; networkId is passed as the user id and token as the source.
                handler.lifecycleScope.launch {
                    UserFetchCoroutine(
                        userId = networkId,
                        source = token,
                        userRef = dataRef,
                        onSuccess = onSuccess,
                        failed = firstFailure,
                        onError = onError
                    ).invoke()
                }
            }
        }
    }
}
