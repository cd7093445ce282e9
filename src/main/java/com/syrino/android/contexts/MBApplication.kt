package com.syrino.android.contexts

import android.app.Application
import android.content.Context
import app.lazyinit.LazyInitializer
import coil.ImageLoader
import com.syrino.android.app.events.EventBus
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.NavigationBus
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.FirebaseUtils
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.push.IntercomPushClient
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * The Application class. Holds the app-wide state that the rest of the code reaches statically:
 * the application context, the current MainActivity, the application coroutine scope, the event
 * and navigation buses, the image loader, whether the app is in the foreground, and the error a
 * secondary activity left for the main activity to resolve.
 */
open class MBApplication : Application()
{
    override fun onCreate()
    {
        super.onCreate()
        instance = this
        FirebaseUtils.startMonitor(FirebaseUtils.MeasureType.APP_LAUNCH_TIME)

        // The app's log tree keeps each line in the log history (the debug console, a bug report's DB_Logs.txt)
        // and prints it in debug builds.
        if (Timber.treeCount == 0) Timber.plant(com.syrino.android.presenters.utils.Log.MNDebugTree())
        Timber.d("Application created")
    }

    companion object
    {
        /** Settings keys of the Intercom workspace (read through [Config]). */
        const val KEY_INTERCOM_API_KEY = "intercom_api_key"
        const val KEY_INTERCOM_APP_ID = "intercom_app_id"

        private lateinit var instance: MBApplication

        private var currentMainActivity: MainActivity? = null

        private var foreground = false

        private var intercomInitialized = false

        private var deferredCommandErrorForResolution: CommandError? = null

        /** Set by a secondary (media, picture-in-picture) activity while it is shown over the main one. */
        @JvmStatic
        var isSecondaryActivityActive = false

        private val scopeLazy = lazy(LazyInitializer(6))
        private val navigationBusLazy = lazy(LazyInitializer(4))
        private val eventBusLazy = lazy(LazyInitializer(5))
        private val imageLoaderLazy = lazy(LazyInitializer(7))

        // region Application and context

        @JvmStatic
        fun getInstance(): MBApplication = instance

        val context: Context
            @JvmName("contextValue") get() = instance.applicationContext

        @JvmStatic
        fun getContext(): Context = context

        // endregion

        // region Main activity

        /** The MainActivity last created or resumed; throws when there is none yet. */
        val mainActivity: MainActivity
            @JvmName("mainActivityValue") get() = currentMainActivity
                ?: throw IllegalStateException("MainActivity is not initialized")

        @JvmStatic
        fun getMainActivity(): MainActivity = mainActivity

        @JvmStatic
        fun setMainActivity(activity: MainActivity)
        {
            currentMainActivity = activity
        }

        val isMainActivityInitialized: Boolean
            @JvmName("isMainActivityInitializedValue") get() = currentMainActivity != null

        @JvmStatic
        fun isMainActivityInitialized(): Boolean = isMainActivityInitialized

        // endregion

        // region Foreground

        val isForeground: Boolean
            @JvmName("isForegroundValue") get() = foreground

        @JvmStatic
        fun isForeground(): Boolean = foreground

        @JvmStatic
        fun setForeground(isForeground: Boolean)
        {
            foreground = isForeground
        }

        // endregion

        // region Scope, buses, image loader

        /** The application's coroutine scope (main dispatcher, lives as long as the process). */
        val scope: CoroutineScope
            @JvmName("scopeValue") get() = scopeLazy.value as CoroutineScope

        @JvmStatic
        fun getScope(): CoroutineScope = scope

        val eventBus: EventBus
            @JvmName("eventBusValue") get() = eventBusLazy.value as EventBus

        @JvmStatic
        fun getEventBus(): EventBus = eventBus

        val navigationBus: NavigationBus
            @JvmName("navigationBusValue") get() = navigationBusLazy.value as NavigationBus

        @JvmStatic
        fun getNavigationBus(): NavigationBus = navigationBus

        val imageLoader: ImageLoader
            @JvmName("imageLoaderValue") get() = imageLoaderLazy.value as ImageLoader

        @JvmStatic
        fun getImageLoader(): ImageLoader = imageLoader

        // endregion

        // region Deferred error resolution

        /**
         * Leaves an error for the main activity to resolve the next time it resumes (used when the
         * error arrives while a secondary activity is in front).
         */
        @JvmStatic
        fun setDeferredCommandErrorForResolution(error: CommandError?)
        {
            deferredCommandErrorForResolution = error
        }

        /** Answers the deferred error, if any, and clears it so it is resolved only once. */
        @JvmStatic
        fun consumeDeferredCommandErrorForResolution(): CommandError?
        {
            val error = deferredCommandErrorForResolution
            deferredCommandErrorForResolution = null
            return error
        }

        // endregion

        // region Intercom

        /**
         * Initializes the Intercom SDK once, with the workspace keys of the server's configuration (or, before it
         * came, of the settings). Without keys Intercom stays uninitialized.
         */
        @JvmStatic
        fun initializeIntercom()
        {
            if (intercomInitialized) return
            val apiKey = AppConfig.getIntercomApiKey().ifEmpty { Config.getOrNull(KEY_INTERCOM_API_KEY) }
            val appId = AppConfig.getIntercomAppId().ifEmpty { Config.getOrNull(KEY_INTERCOM_APP_ID) }
            if (apiKey == null || appId == null)
            {
                Timber.w("Intercom keys not configured; Intercom is not initialized")
                return
            }
            Intercom.initialize(instance, apiKey, appId)
            intercomInitialized = true
        }

        /** Hands an Intercom push message to the Intercom SDK (initializing it first). */
        @JvmStatic
        fun handleIntercomPush(pushClient: IntercomPushClient, messageData: Map<String, String>)
        {
            initializeIntercom()
            if (intercomInitialized) pushClient.handlePush(instance, messageData)
        }

        /** Registers a new FCM token with Intercom (initializing it first). */
        @JvmStatic
        fun sendIntercomToken(pushClient: IntercomPushClient, token: String)
        {
            initializeIntercom()
            if (intercomInitialized) pushClient.sendTokenToIntercom(instance, token)
        }

        // endregion
    }
}
