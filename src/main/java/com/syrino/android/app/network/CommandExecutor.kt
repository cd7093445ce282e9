package com.syrino.android.app.network

import androidx.annotation.VisibleForTesting
import com.datadog.android.DatadogEventListener
import com.datadog.android.DatadogInterceptor
import com.google.gson.GsonBuilder
import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.constants.ServerErrorPolicy
import com.syrino.android.data.json.PostData
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.mfa.fragments.MFASetupRequiredFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.network.PostDataSerializer
import com.syrino.android.presenters.threads.AsyncExecutor
import com.syrino.android.presenters.utils.Log
import com.syrino.android.presenters.utils.MNHttpLoggingInterceptor
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.utils.FlipperHelper
import interceptors.CallToActionType
import interceptors.ClickLambda
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

/**
 * Primary mechanism for communicating with the API through [CommandService].
 * <br></br>
 * Commands are executed asynchronously through [asyncExecute] by wrapping the
 * source in a [Command]. Asynchronous executions automatically
 * handle cancellation when the [SubscriptionHandler] is itself canceled
 * (assuming it is
 * passed into the
 * [asyncExecute] command). The
 * error consumer will NOT be called in cases where the error is handled, unless the
 * command's [ServerErrorPolicy] asks for the error to be bubbled. It is
 * called for a number of errors, though, and *should always be implemented*.
 * <br></br>
 * There are several cases in which an error will be handled:
 * <ul>
 * <li>Connection lost error (host is unreachable)</li>
 * <li>HTTP 401 - Session expired (invalid token)</li>
 * <li>HTTP 402 - Payment Resolution</li>
 * <li>HTTP 403 - Error Resolution</li>
 * <li>HTTP 406 - Error Resolution</li>
 * <li>HTTP 423 - Group Locked</li>
 * <li>HTTP 426 - Upgrade Required</li>
 * <li>HTTP 449 - MFA Setup Required</li>
 * <li>HTTP 498 - Session expired (invalid token to /users endpoints)</li>
 * <li>HTTP 503 - Maintenance Mode (handled in [App.beginMaintenance])</li>
 * </ul>
 */
object CommandExecutor {

    /**
     * Debug-only switch flipped by toggleMaintenanceMode; this object only exposes it through
     * isMaintenanceModeEnabled and never reads it itself.
     */
    private var maintenanceMode = false

    private var cacheBypassMode = false

    @get:VisibleForTesting
    val okHttpClient: OkHttpClient

    @get:JvmName("commandServiceValue")
    val commandService: CommandService

    @JvmStatic
    fun getCommandService(): CommandService = commandService

    val isMaintenanceModeEnabled: Boolean
        get() = maintenanceMode

    val isCacheBypassModeEnabled: Boolean
        get() = cacheBypassMode

    /**
     * Property initialisation order matters: okHttpClient must be assigned before commandService,
     * because the Retrofit builder takes the built client.
     */
    init {
        Timber.d("Initializing Command Executor...")

        // Set up client, logging interceptor and differing behavior depending on debug mode
        val builder = OkHttpClient.Builder()
            .addInterceptor(DatadogInterceptor())
            .eventListenerFactory(DatadogEventListener.Factory())
            .addInterceptor(NoContentInterceptor())
            .addNetworkInterceptor(CustomInterceptor)
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
        // Flipper and the two debug interceptors are attached only in debug builds. They are added
        // after the no-content interceptor, so they run after it in the application chain.
        if (Config.isDebug()) {
            FlipperHelper.addNetworkInterceptor(builder)
            builder.addInterceptor(ClickLambda())
                .addInterceptor(CallToActionType())
        }
        // The BODY logging interceptor is added last among application interceptors, so it logs
        // the request as finally built by the ones before it.
        val interceptor = MNHttpLoggingInterceptor(Log.RetrofitLog())
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        builder.addInterceptor(interceptor)

        // Set up caching
        try {
            // 10 * 1024 * 1024 is 10,485,760 bytes (10 MiB) of disk cache in the app cache
            // directory. If the context or cache cannot be obtained, the client is still built,
            // just without a cache.
            val context = MBApplication.getContext()
            builder.cache(Cache(context.cacheDir, 10 * 1024 * 1024))
        }
        catch (e: Exception) {
            Timber.e("Unable to set HTTP Cache: ${e.message}")
        }

        // Set up the REST client
        okHttpClient = builder.build()
        Timber.d("Configuring REST Client URL: ${Config.getServerUrl()}")

        // Converter factories are consulted in the order added. NullOnEmptyConverterFactory
        // therefore sees every response body before Gson, and hands non-empty bodies on to Gson
        // itself.
        commandService = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(Config.getServerUrl())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(GsonConverterFactory.create(
                GsonBuilder()
                    .registerTypeAdapter(PostData::class.java, PostDataSerializer())
                    .create()
            ))
            .build()
            .create(CommandService::class.java)
    }

    /**
     * Has no effect outside debug builds, including no toast.
     */
    fun toggleCacheBypassMode() {
        if (Config.isDebug()) {
            cacheBypassMode = !cacheBypassMode
            val msg = if (cacheBypassMode) "enabled!" else "disabled!"
            ToastUtil.showDefault("Cache Bypass Mode is now: $msg")
        }
    }

    /**
     * Has no effect outside debug builds, including no toast.
     */
    fun toggleMaintenanceMode() {
        if (Config.isDebug()) {
            maintenanceMode = !maintenanceMode
            val msg = if (maintenanceMode) "enabled!" else "disabled!"
            ToastUtil.showDefault("Maintenance mode is now $msg")
        }
    }

    /**
     * Executes a command asynchronously. Once the source of the [Command] passed in is
     * resolved, the onSuccess consumer will fire. If an error is thrown during the execution,
     * the onError consumer will fire.
     * If the [SubscriptionHandler] is disposed of, this command will cancel
     * itself (and therefore, not execute the success and error consumers).
     *
     * @param handler   The subscription handler to manage the lifecycle of this subscription
     * @param command   The command to execute
     * @param onSuccess The consumer to execute when the command execution completes and returns
     * a successful response chain
     * @param onError   The consumer to execute should an error be thrown during the command
     * execution. This will not be called when
     * [handleCommandError] handles the error returned by
     * this command.
     * @param T         The type of the return value expected (if any). Commands return an
     * [io.reactivex.Observable] chain for the result of the command. The emitted data type will always propagate
     * to the value consumer.
     * @return The disposable subscription for this command.
     */
    @JvmStatic
    fun <T : Any> asyncExecute(
        handler: SubscriptionHandler,
        command: Command<T>,
        onSuccess: MNConsumer<T>,
        onError: MNConsumer<CommandError>
    ): Disposable =
        AsyncExecutor.execute(handler, command.getSource(), onSuccess) {
            // Every error from the source is routed through the status and policy handling below,
            // rather than straight to onError.
            handleCommandError(it as? CommandError, handler, command, onSuccess, onError)
        }

    @JvmStatic
    fun getDynamicCommandService(url: String, disableHtmlEscaping: Boolean): DynamicCommandService {
        // A fresh client is built on each call. It has only timeouts and body logging: no Datadog,
        // no no-content interceptor and no cache.
        val client = OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .also {
                val interceptor = MNHttpLoggingInterceptor(Log.RetrofitLog())
                interceptor.level = HttpLoggingInterceptor.Level.BODY
                it.addInterceptor(interceptor)
            }
            .build()

        // No null-on-empty converter is registered here, so an empty body goes straight to Gson.
        val gsonBuilder = GsonBuilder()
        if (disableHtmlEscaping) gsonBuilder.disableHtmlEscaping()

        return Retrofit.Builder()
            .client(client)
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(DynamicCommandService::class.java)
    }

    private fun <T : Any> handleCommandError(
        error: CommandError?,
        handler: SubscriptionHandler,
        command: Command<T>,
        onSuccess: MNConsumer<T>,
        onError: MNConsumer<CommandError>
    ) {
        // A null error is logged and dropped; neither consumer is called.
        if (error == null) {
            Timber.w("Non-Command Error Caught")
            return
        }

        val status = error.status
        val message = error.message
        Timber.d("Command Error (Code ${error.code}): $message")

        // If connection is lost, then we're done
        if (error.isCode(ErrorCode.NETWORK_ERROR)) {
            // Invoke the callback if a.) the user wants to always bubble, or b.) if server error
            // policy is to bubble and handle (we want to bubble AND handle in this case)
            if (command.errorPolicy == ServerErrorPolicy.BUBBLE_ALL) {
                // BUBBLE_ALL only reports the network error to the caller; the connection-lost
                // flow is not started.
                Timber.d("Network Connection Problems. Bubbling as per Server Error Policy...")
                MNCallback.safeInvoke(onError, error)
            }
            else if (command.errorPolicy == ServerErrorPolicy.BUBBLE_AND_HANDLE) {
                // BUBBLE_AND_HANDLE does both: it reports to the caller, then starts the
                // connection-lost flow.
                Timber.d("Network Connection Problems. Bubbling, but also handling the error...")
                MNCallback.safeInvoke(onError, error)
                App.beginConnectionLost()
            }
            else {
                // Every other policy, including IGNORE, starts the connection-lost flow without
                // calling onError.
                Timber.d("Network Connection Problems. Showing Connection Lost Error...")
                App.beginConnectionLost()
            }
            return
        }

        // If we should retry the command
        if (command.shouldRetry(status)) {
            // A retry re-sends the command's retrySource with the same handler and consumers. A
            // failure of the retry goes through send again instead of this call returning an
            // error. Network errors never reach this point, because they return above.
            Command<T>().send(handler, command.retrySource, onSuccess, onError)
            return
        }

        when (status) {
            401, 498 -> {
                // If the command "passes" the handling of this error, then just ignore it.
                if (handleServerError(
                        error, command, onError, "401/498",
                        arrayOf(
                            ServerErrorPolicy.BUBBLE_ALL,
                            ServerErrorPolicy.BUBBLE_CRITICAL,
                            ServerErrorPolicy.BUBBLE_SESSION,
                            ServerErrorPolicy.BUBBLE_AND_HANDLE
                        )
                    )
                ) return

                // If onboarding is active but we get here, the server error policy did not
                // bubble this error.
                if (ExternalOnboarding.isActive)
                    Timber.e("ONBOARDING IS ACTIVE BUT SERVER ERROR POLICY WON'T BUBBLE ERRORS!!!")

                // The success callback is empty; only the error consumer is passed on to the
                // session-expired flow.
                App.beginSessionExpired(handler, error, { }, onError)
            }

            // Unlike the other statuses, 449 calls onError.accept directly, so an exception thrown
            // by the consumer propagates instead of being swallowed by safeInvoke.
            449 -> {
                // The server error policy will determine whether this error is handled by the
                // MNConsumer callback for the method call.

                // If the command "passes" the handling of this error, then just ignore it.
                if (handleServerError(
                        error, command, onError, "449",
                        arrayOf(
                            ServerErrorPolicy.BUBBLE_ALL,
                            ServerErrorPolicy.BUBBLE_CRITICAL,
                            ServerErrorPolicy.BUBBLE_SESSION,
                            ServerErrorPolicy.BUBBLE_AND_HANDLE
                        ),
                        safeInvoke = false
                    )
                ) return

                Timber.d("Handling MFA Required Error (HTTP 449)")
                MFASetupRequiredFragment().show()
            }

            // 403 and 406 share one path, and both are logged with the label "403".
            403, 406 -> {
                // The server error policy will determine whether this error is handled by the
                // MNConsumer callback for the method call.

                // If the command "passes" the handling of this error, then just ignore it.
                if (handleServerError(
                        error, command, onError, "403",
                        arrayOf(
                            ServerErrorPolicy.BUBBLE_ALL,
                            ServerErrorPolicy.BUBBLE_CRITICAL,
                            ServerErrorPolicy.BUBBLE_AND_HANDLE,
                            ServerErrorPolicy.BUBBLE_PAYMENT
                        )
                    )
                ) return

                Timber.d("Handling Forbidden (403) and Not Acceptable (406) Errors")
                // The dark loading dialog is shown before error resolution starts. Both outcomes
                // of the resolution end in onError: on success with the original error, on failure
                // with the error the resolution produced.
                LoadingDialog.showDark()
                App.beginErrorResolution(
                    handler,
                    error,
                    { MNCallback.safeInvoke(onError, error) },
                    { MNCallback.safeInvoke(onError, it) }
                )
            }

            423 -> {
                // If the command "passes" the handling of this error, then just ignore it.
                if (handleServerError(
                        error, command, onError, "423",
                        arrayOf(
                            ServerErrorPolicy.BUBBLE_ALL,
                            ServerErrorPolicy.BUBBLE_AND_HANDLE
                        )
                    )
                ) return

                Timber.d("Handling Locked Resource Error (HTTP 423)")
                // Any loading dialog is closed before the locked-item dialog is shown.
                LoadingDialog.close()
                DialogHelper.showItemLockedDialog()
            }

            503 -> {
                // If the command "passes" the handling of this error, then just ignore it.
                if (handleServerError(
                        error, command, onError, "503",
                        arrayOf(
                            ServerErrorPolicy.BUBBLE_ALL,
                            ServerErrorPolicy.BUBBLE_AND_HANDLE
                        )
                    )
                ) return

                Timber.d("Handling Maintenance Mode Error (HTTP 503)")
                App.beginMaintenance(handler)
            }

            402 -> {
                // If the command "passes" the handling of this error, then just ignore it.
                if (handleServerError(
                        error, command, onError, "402",
                        arrayOf(
                            ServerErrorPolicy.BUBBLE_ALL,
                            ServerErrorPolicy.BUBBLE_CRITICAL,
                            ServerErrorPolicy.BUBBLE_AND_HANDLE,
                            ServerErrorPolicy.BUBBLE_PAYMENT
                        )
                    )
                ) return

                // Kick off the payment resolution workflow
                Timber.d("Handling Payment Required Error (HTTP 402)")
                LoadingDialog.showDark()
                // The payment resolution's success callback does nothing, so the caller hears only
                // about failures.
                App.beginPaymentResolution(
                    handler,
                    error,
                    { },
                    { MNCallback.safeInvoke(onError, it) }
                )
            }

            // 426 ignores the error policy entirely and is never bubbled to onError. When the
            // server sends no message, the login_required string is used instead.
            426 -> {
                val upgradeMessage = message ?:
                        TechDebt.resolveString(R.string.login_required)
                App.beginUpgradeRequired(upgradeMessage)
            }

            else ->
                // Any other status is either ignored or bubbled up, as per the Server Error Policy
                if (command.errorPolicy
                        .isEqualAny(ServerErrorPolicy.IGNORE)) Timber.d("Ignoring HTTP %d as per Server Error Policy...", status)
                else {
                    Timber.d("Received HTTP %d. Bubbling Error Up.", status)
                    MNCallback.safeInvoke(onError, error)
                }
        }
    }

    /**
     * Bubbles [error] to [onError] when the command's [ServerErrorPolicy] is one of [policies].
     * Returns true when the error should not be handled any further.
     */
    private fun handleServerError(
        error: CommandError,
        command: Command<*>,
        onError: MNConsumer<CommandError>,
        statusLabel: String,
        policies: Array<ServerErrorPolicy>,
        safeInvoke: Boolean = true
    ): Boolean {
        // A policy not in the list means nothing is bubbled, and the caller goes on to handle the
        // error itself.
        if (!command.errorPolicy.isEqualAny(*policies)) return false

        Timber.d("Bubbling HTTP $statusLabel as per Server Error Policy...")
        // When safeInvoke is false, an exception from the consumer escapes this method and
        // handleCommandError.
        if (safeInvoke) MNCallback.safeInvoke(onError, error) else onError.accept(error)

        // Only a bubble-and-handle policy goes on to handle the error as well
        return !command.errorPolicy.isEqualAny(ServerErrorPolicy.BUBBLE_AND_HANDLE)
    }

    /**
     * A 204 response is turned into an exception, so it reaches the error path instead of the
     * converters. Because NoContentException is an IOException, OkHttp and Retrofit report it as a
     * request failure.
     */
    class NoContentInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()

            // The request is rebuilt unchanged before proceeding.
            val requestBuilder = originalRequest.newBuilder()
            val request = requestBuilder.build()
            val response = chain.proceed(request)

            if (response.code == 204) {
                throw NoContentException()
            }
            
            return response
        }
    }

    class NullOnEmptyConverterFactory : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *> {
            val delegate = retrofit.nextResponseBodyConverter<Any?>(this, type,
                                                                    annotations)
            // Only an exactly known length of 0 becomes null. An unknown length of -1 still goes
            // to the delegate converter, which then parses the body.
            return Converter<ResponseBody, Any?> { responseBody: ResponseBody ->
                if (responseBody.contentLength() == 0L) null else delegate.convert(responseBody)
            }
        }
    }

    class NoContentException : IOException()
}
