package com.syrino.android.app.network

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.constants.ServerErrorPolicy
import com.syrino.android.presenters.utils.SubscriptionHandler
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.util.Collections
import java.util.WeakHashMap
import retrofit2.HttpException

/**
 * One API call in flight: the call's source, its [ServerErrorPolicy], and the subscription that
 * runs it. [send] runs the call through [CommandExecutor.asyncExecute]; every error of the source
 * reaches the executor as a [CommandError] (HTTP errors keep their status and the server's
 * message, lost connections become [ErrorCode.NETWORK_ERROR]). A 204 response counts as success.
 */
class Command<T : Any> @JvmOverloads constructor(
    val errorPolicy: ServerErrorPolicy = ServerErrorPolicy.DEFAULT,
)
{
    private var source: Observable<T> = Observable.empty()

    /** The call to send again when [shouldRetry] says so. */
    var retrySource: Observable<T> = Observable.empty()
        private set

    private var isRetry = false

    private var subscription: Disposable? = null

    val isCancelled: Boolean get() = subscription?.isDisposed ?: false

    /** The call, with its errors turned into [CommandError]s. */
    fun getSource(): Observable<T> = source.onErrorResumeNext { error: Throwable ->
        @Suppress("UNCHECKED_CAST")
        if (error is CommandExecutor.NoContentException) Observable.just(Unit as T)
        else Observable.error(toCommandError(error))
    }

    /**
     * Sends [observable] on the handler's lifecycle (the main activity's when there is none).
     * Results go to [onSuccess], errors through the executor's handling to [onError]
     * (either may be null: that outcome is then dropped).
     */
    fun send(
        handler: SubscriptionHandler?,
        observable: Observable<*>,
        onSuccess: MNConsumer<*>?,
        onError: MNConsumer<CommandError>?,
    ): Command<T>
    {
        @Suppress("UNCHECKED_CAST")
        source = observable as Observable<T>
        retrySource = source
        isRetry = retriedSources.remove(observable)
        @Suppress("UNCHECKED_CAST")
        subscription = CommandExecutor.asyncExecute(
            handler ?: FragmentNavigator.subscriptionHandler,
            this,
            (onSuccess ?: MNConsumer<Any?> { }) as MNConsumer<T>,
            onError ?: MNConsumer { }
        )
        return this
    }

    /**
     * Like [send], but when the call fails with [retryStatus] it is replaced, once, by
     * [retryObservable] (e.g. a call that first makes a new token); any other failure, and a
     * failure of the retry, goes to [onError].
     */
    fun sendWithRetry(
        handler: SubscriptionHandler?,
        observable: Observable<T>,
        onSuccess: MNConsumer<in T>?,
        onError: MNConsumer<CommandError>?,
        retryObservable: Observable<T>,
        retryStatus: Int,
    ): Command<T>
    {
        val withRetry = observable.onErrorResumeNext { error: Throwable ->
            if (toCommandError(error).status == retryStatus) retryObservable else Observable.error(error)
        }
        return send(handler, withRetry, onSuccess, onError)
    }

    /**
     * A gateway failure (HTTP 502 or 504) is retried once; the retry itself is not retried again.
     */
    fun shouldRetry(status: Int): Boolean
    {
        if (isRetry || status !in RETRY_STATUSES) return false
        retriedSources.add(retrySource)
        return true
    }

    /** Stops the call; neither consumer is called afterwards. */
    fun cancel()
    {
        subscription?.dispose()
    }

    companion object
    {
        private val RETRY_STATUSES = setOf(502, 504)

        private val retriedSources: MutableSet<Observable<*>> = Collections.synchronizedSet(
            Collections.newSetFromMap(WeakHashMap())
        )

        /** The error as a CommandError: HTTP errors from their response, I/O errors as lost connection. */
        @JvmStatic
        fun toCommandError(error: Throwable): CommandError = when (error)
        {
            is CommandError -> error
            is HttpException -> error.response()
                ?.let { CommandError.fromResponse(ErrorCode.GENERIC_SERVER_ERROR, it) }
                ?: CommandError(error.code(), ErrorCode.GENERIC_SERVER_ERROR, error.message())
            is IOException -> CommandError.networkError()
            else -> CommandError.genericClientError(error.message ?: error.javaClass.simpleName)
        }
    }
}
