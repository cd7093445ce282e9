/*
 * Builds one Retrofit client for the authorization endpoint and, on demand, one Pusher client per
 * authorization type. register stores a channel and queues it on its client's batch. The first
 * queued request of a batch schedules flushBatch 250 ms later. flushBatch waits for a socket ID,
 * sends one authorize request for all of that client's pending channels, caches each returned auth
 * string with its socket ID, and then reports the result so the channel can subscribe. When Pusher
 * later asks for authorization, the authorizer hands out the cached string. resume and suspend
 * connect and disconnect the clients and start or stop a 30-second reconnect check.
 */
package com.syrino.android.app.realtime

import app.lambdas2.DispatchingLambda
import com.google.gson.JsonObject
import com.syrino.android.app.managers.Config
import com.syrino.android.app.realtime.api.PusherAPI
import com.syrino.android.app.realtime.api.PusherHeaderInterceptor
import com.syrino.android.app.realtime.constants.AuthorizationType
import com.syrino.android.app.realtime.data.PusherAuthorizationResultData
import com.syrino.android.app.useragent.UserAgentUtil
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.presenters.utils.Log
import com.syrino.android.presenters.utils.MNHttpLoggingInterceptor
import com.syrino.android.utils.FlipperHelper
import com.pusher.client.Authorizer
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.connection.ConnectionState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.IdentityHashMap
import java.util.Observable
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import app.realtime.batch.ChannelBatchRequest
import app.realtime.batch.PusherConnectionListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

/**
 * Manages the Pusher connections and the registered channels, which are authorized in batches.
 */
object Realtime : Observable()
{
    const val PUSHER_AUTH_PATH = "pusher/auth"
    private val pusherApi: PusherAPI
    private val applicationListener = PusherConnectionListener(AuthorizationType.APPLICATION)
    private val userListener = PusherConnectionListener(AuthorizationType.USER)

    private var applicationPusher: Pusher? = null
    private var userPusher: Pusher? = null

    /**
     * Set when a batch opens and reset to 0 when it is flushed; in this code it is only written to
     * the log.
     */
    var lastBatchTimestamp: Long = 0
    /**
     * Holds the requests of both clients together; batchPushers records which client each request
     * belongs to, so a flush takes only its own client's requests.
     */
    private val pendingBatch: MutableList<ChannelBatchRequest> = mutableListOf()
    /**
     * Keyed by identity, so two requests for the same channel name stay separate entries.
     */
    private val batchPushers: MutableMap<ChannelBatchRequest, Pusher> = IdentityHashMap()

    private var batchJob: Job? = null

    val channelMap: MutableMap<String, RealtimeChannel> = mutableMapOf()
    /**
     * The auth JSON string for each channel. channelAuthSocketMap holds the socket ID it was
     * issued for, and the authorizer compares the two.
     */
    private val channelAuthMap: MutableMap<String, String> = mutableMapOf()
    private val channelAuthSocketMap: MutableMap<String, String?> = mutableMapOf()

    private var connectionCheckScheduler: ScheduledThreadPoolExecutor? = null

    var connectionState: ConnectionState = ConnectionState.CONNECTING

    /**
     * The base URL and interceptors are fixed once, when the object is first used. Request and
     * response bodies are logged at network level, and the Pusher headers are added as an
     * application interceptor.
     */
    init {
        val localLoggingInterceptor = MNHttpLoggingInterceptor(Log.RetrofitLog())
        localLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        val client = OkHttpClient.Builder().addNetworkInterceptor(localLoggingInterceptor)

        FlipperHelper.addNetworkInterceptor(client)

        client.addInterceptor(PusherHeaderInterceptor())
        val builtClient = client.build()

        val retrofit = Retrofit.Builder()
            .client(builtClient)
            .baseUrl(Config.getServerUrl())
            .addConverterFactory(GsonConverterFactory.create()).build()
        pusherApi = retrofit.create(PusherAPI::class.java)
    }

    private fun createAndConnectPusher(authType: AuthorizationType): Pusher
    {
        val getPusher = { authToken: String ->
            val options = PusherOptions()
                .setCluster(Config.getPusherCluster())
                .setActivityTimeout(Config.getPusherActivityTimeout())
                .setPongTimeout(Config.getPusherPongTimeout())

            options.setEncrypted(true)

            // Channels are authorized in batches beforehand, so the stored result is handed out here
            options.setAuthorizer(object : Authorizer
            {
                // Pusher calls this when it subscribes to a private channel. If no auth is stored,
                // it returns the error JSON. If an auth is stored but was issued for a different
                // socket ID, for example after a reconnect, it fetches a new one synchronously
                // first.
                override fun authorize(channelName: String, socketId: String): String
                {
                    val storedAuth = getChannelAuth(channelName)
                    if (storedAuth != null && channelAuthSocketMap[channelName] != socketId) {
                        return reauthorize(channelName, socketId) ?: "{error:true}"
                    }
                    return storedAuth ?: "{error:true}"
                }
            })

            Pusher(Config.getPusherAppKey(), options)
        }

        // The client connects as soon as it is built, and its listener receives every connection
        // state change.
        val pusher: Pusher = when (authType) {
            AuthorizationType.APPLICATION -> with(AuthUtil.getAppAuth()) { getPusher(this) }.apply {
                connect(applicationListener, ConnectionState.ALL)
            }
            AuthorizationType.USER -> with(AuthUtil.getUserAuth()) { getPusher(this) }.apply {
                connect(userListener, ConnectionState.ALL)
            }
        }

        return pusher
    }

    private fun reauthorize(channelName: String, socketId: String): String?
    {
        // This is a blocking call on whatever thread Pusher uses for authorization. Any exception,
        // a missing entry, or data that is not a JSON object yields null.
        val authData = try {
            pusherApi.authorize(channels = arrayOf(channelName), socketId = socketId).execute().body()?.get(channelName)?.data
        } catch (e: Exception) {
            Timber.e(e, "Failed to authorize channel $channelName")
            null
        }
        if (authData !is JsonObject) return null
        // The new auth is cached with its socket ID, so a later authorize for the same socket
        // returns it without another request.
        channelAuthMap[channelName] = authData.toString()
        channelAuthSocketMap[channelName] = socketId
        return authData.toString()
    }

    suspend fun addToBatch(pusher: Pusher, channel: RealtimeChannel, callback: (Boolean, Pusher) -> Unit)
    {
        // This value is used only for logging and can be null before the client has connected.
        val socketId: String? = pusher.connection.socketId

        val batchRequest = ChannelBatchRequest(
            channelName = channel.channelName,
            callback = DispatchingLambda({ p: Pusher, isAuthorized: Boolean -> callback(isAuthorized, p) }, pusher, 12)
        )

        // Register channel batch request
        pendingBatch.add(batchRequest)
        batchPushers[batchRequest] = pusher

        Timber.d("Authorizing channel ${channel.channelName} with socketId $socketId, last batch timestamp: $lastBatchTimestamp")

        // A new batch starts only when none is open for this client: its first request schedules
        // the flush, and later requests join pendingBatch until the flush takes them.
        if (pendingBatch.none { it !== batchRequest && batchPushers[it] === pusher }) {
            lastBatchTimestamp = System.currentTimeMillis()
            // At this point the filter yields only the new request, so it is the only one reported
            // as failed if the job ends with a cause.
            val batchClone = pendingBatch.filter { batchPushers[it] === pusher }
            batchJob = MBApplication.scope.launch {
                // Wait to build up pending queue
                delay(250)
                flushBatch(pusher)
            }
            // The cause is non-null only when the coroutine is cancelled or flushBatch throws. On
            // normal completion the flush reports results itself.
            batchJob?.invokeOnCompletion { cause ->
                if (cause != null) {
                    batchClone.forEach { it.callback.invoke(false) }
                }
            }
        }
    }

    fun flushBatch(pusher: Pusher)
    {
        // While there is no socket ID, this retries every 250 ms and the requests stay in
        // pendingBatch.
        if (pusher.connection.socketId == null) {
            Timber.d("Socket ID is null, waiting to flush batch...")

            MBApplication.scope.launch {
                delay(250)
                flushBatch(pusher)
            }
        } else {
            // This log counts all pending requests, which can include the other client's.
            Timber.d("Flushing batch of ${pendingBatch.size} channels: [${pendingBatch.joinToString { it.channelName }}]")

            // Snapshot and remove this client's requests before the network call, so requests added
            // while the call is in flight open a new batch instead of being lost or sent twice.
            val batchClone = pendingBatch.filter { batchPushers[it] === pusher }
            pendingBatch.removeAll(batchClone)
            batchClone.forEach { batchPushers.remove(it) }

            Timber.d("Resetting timestamp()")
            lastBatchTimestamp = 0

            val channelList = batchClone.map { it.channelName }.toTypedArray()
            // The socket ID is captured once, so each cached auth is tagged with the socket it was
            // requested for even if the connection changes before the response arrives.
            val currentSocketId = pusher.connection.socketId

            pusherApi.authorize(channels = channelList, socketId = currentSocketId).enqueue(object : Callback<Map<String, PusherAuthorizationResultData>> {
                override fun onFailure(call: Call<Map<String, PusherAuthorizationResultData>>, t: Throwable) {
                    Timber.e(t, "Failed to authorize channels: ${t.message}")
                    batchClone.forEach { it.callback.invoke(false) }
                }

                override fun onResponse(
                    call: Call<Map<String, PusherAuthorizationResultData>>,
                    response: Response<Map<String, PusherAuthorizationResultData>>
                ) {
                    // Every request in the snapshot gets exactly one callback. The callback is
                    // true only when the body holds an entry for its channel whose data is a JSON
                    // object.
                    when(response.isSuccessful) {
                        true -> {
                            val responseMap = response.body()

                            when (responseMap == null) {
                                true -> {
                                    Timber.e("Failed to authorize channels, response was null")
                                    batchClone.forEach { it.callback.invoke(false) }
                                }
                                false -> {
                                    batchClone.forEach {
                                        val authData = responseMap[it.channelName]
                                        val authCallback = it.callback
                                        val channelName = it.channelName

                                        if (authData != null) {
                                            if (authData.data is JsonObject) {
                                                Timber.d("Channel $channelName was authorized")
                                                // The auth is cached before the callback runs, so
                                                // the authorizer finds it when the callback's
                                                // subscribePrivate triggers authorization.
                                                channelAuthMap[channelName] = authData.data.toString()
                                                channelAuthSocketMap[channelName] = currentSocketId
                                                authCallback.invoke(true)
                                            } else {
                                                Timber.e("Failed to authorize channel $channelName, response is ${authData.data}")
                                                authCallback.invoke(false)
                                            }
                                        } else {
                                            Timber.e("Failed to authorize channel $channelName, response not found")
                                            authCallback.invoke(false)
                                        }
                                    }
                                }
                            }
                        }
                        false -> {
                            Timber.e("Failed to authorize channels (HTTP ${response.code()}): ${response.errorBody()?.string()}")
                            batchClone.forEach { it.callback.invoke(false) }
                        }
                    }
                }
            })
        }
    }

    /**
     * Each type has one client that is reused. After clearAndStop sets them to null, the next call
     * builds and connects a new client.
     */
    private fun getOrCreatePusher(authType: AuthorizationType): Pusher
    {
        return when (authType) {
            AuthorizationType.APPLICATION -> {
                if (applicationPusher == null) {
                    applicationPusher = createAndConnectPusher(authType)
                }

                applicationPusher!!
            }
            AuthorizationType.USER -> {
                if (userPusher == null) {
                    userPusher = createAndConnectPusher(authType)
                }

                userPusher!!
            }
        }
    }

    @JvmStatic
    fun clearAndStop()
    {
        Timber.d("Cleaning Channels and Stopping Pusher...")

        // The keys are copied first because unregister removes entries from channelMap while this
        // loop runs.
        channelMap.keys.toList().forEach {
            unregister(it)
        }
        channelAuthMap.clear()

        Timber.d("Stopping Pusher Connection Check Scheduler...")
        connectionCheckScheduler?.shutdownNow()

        // The clients are disconnected and dropped here; the next register builds new ones.
        applicationPusher?.disconnect()
        userPusher?.disconnect()
        applicationPusher = null
        userPusher = null
    }

    @JvmStatic
    fun getChannel(channelName: String): RealtimeChannel?
    {
        return channelMap[channelName]
    }

    @JvmStatic
    fun getHeaders(authorization: String): Map<String, String>
    {
        return hashMapOf(
            "Authorization" to authorization,
            "Accept" to "application/json",
            "User-Agent" to UserAgentUtil.USER_AGENT_REST
        )
    }

    @JvmStatic
    fun isChannelRegistered(channelName: String): Boolean
    {
        return channelMap.containsKey(channelName)
    }

    @JvmStatic
    fun register(channel: RealtimeChannel)
    {
        // The first channel object for a name is kept. To replace it, unregister it first.
        if (channelMap.containsKey(channel.channelName)) {
            Timber.w("Duplicate Registration: ${channel.channelName}")
            return
        }

        Timber.d("Registering Channel: ${channel.channelName}")
        channelMap[channel.channelName] = channel

        // We need to register this Channel with Pusher to begin generating events
        val authCallback: (Boolean, Pusher) -> Unit = { isAuthorized, pusher ->
            when (isAuthorized) {
                true -> {
                    Timber.d("Channel ${channel.channelName} is authorized, subscribing...")
                    channel.attachChannelInstance(pusher.subscribePrivate(channel.channelName, channel, *channel.eventNames))
                }
                false -> {
                    Timber.w("Channel ${channel.channelName} is NOT authorized, not subscribed")
                }
            }
        }

        val authType = channel.authType
        val pusher = getOrCreatePusher(authType)

        // register returns at once. The request is queued even when the client is not connected,
        // because flushBatch waits for a socket ID.
        MBApplication.scope.launch {
            // Start Channel Request batching
            if (!pusher.connection.state.equals(ConnectionState.CONNECTED)) {
                Timber.d("Registering channel ${channel.channelName}, Pusher is not connected")
                when (pusher.connection.state) {
                    ConnectionState.CONNECTING -> {

                        Timber.d("Pusher is currently CONNECTING!")
                    }
                    ConnectionState.DISCONNECTED -> {
                        // This reconnects every disconnected client, not only the one for this
                        // channel.
                        reconnectPushers()
                    }
                    else -> {

                    }
                }
                Timber.d("Last Socket ID: ${pusher.connection.socketId}")
            }

            addToBatch(
                pusher = pusher,
                channel = channel,
                callback = authCallback
            )
        }
    }

    private fun reconnectPushers()
    {
        // The properties are copied to locals because mutable properties cannot be smart-cast to
        // non-null.
        val appPusher = applicationPusher
        if (appPusher != null) {
            if (appPusher.connection.state == ConnectionState.DISCONNECTED) {
                Timber.d("Reconnecting Application Pusher Listener...")
                appPusher.connect(applicationListener, ConnectionState.ALL)
            }
        }

        val userPusher = userPusher
        if (userPusher != null) {
            if (userPusher.connection.state == ConnectionState.DISCONNECTED) {
                Timber.d("Reconnecting User Pusher Listener...")
                userPusher.connect(userListener, ConnectionState.ALL)
            }
        }
    }

    @JvmStatic
    fun resume()
    {
        Timber.d("Resuming Pusher...")
        reconnectPushers()

        Timber.d("Starting Pusher Connection Check Scheduler...")
        connectionCheckScheduler?.shutdownNow()
        // Any earlier check is shut down first, so only one runs. It uses a single thread, runs
        // immediately, and then runs again 30 seconds after each run ends.
        connectionCheckScheduler = ScheduledThreadPoolExecutor(1).apply {
            scheduleWithFixedDelay({ reconnectPushers() }, 0, 30, TimeUnit.SECONDS)
        }
    }

    @JvmStatic
    fun suspend()
    {
        Timber.d("Suspending Pusher...")

        Timber.d("Stopping Pusher Connection Check Scheduler...")
        connectionCheckScheduler?.shutdownNow()

        // The clients and channel maps are kept, so resume reconnects the same clients.
        applicationPusher?.disconnect()
        userPusher?.disconnect()
    }

    /**
     * Removes the channel registered under [channelName].
     * Returns true on removal, false if the channel was not registered.
     */
    @JvmStatic
    fun unregister(channelName: String): Boolean
    {
        Timber.d("Unregistering Channel: $channelName")

        if (!channelMap.containsKey(channelName)) {
            Timber.w("...channel ($channelName) was not registered!")
            return false
        } else {
            val registeredChannel = channelMap[channelName]

            if (registeredChannel != null) {
                val authType = registeredChannel.authType
                // If no client exists for this type, this builds and connects one just to
                // unsubscribe.
                val pusher = getOrCreatePusher(authType)
                pusher.unsubscribe(registeredChannel.channelName)
            }
        }

        channelMap.remove(channelName)
        channelAuthMap.remove(channelName)

        return true
    }

    fun getChannelAuth(channelName: String): String?
    {
        return channelAuthMap[channelName]
    }

    val socketId: String?
        get() = userPusher?.connection?.socketId
}
