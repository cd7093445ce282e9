package com.syrino.android.app.managers

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import com.syrino.android.BuildConfig
import com.syrino.android.contexts.MBApplication
import kotlin.math.roundToInt

/**
 * Local, install-time settings of the app (as opposed to [AppConfig], which the server sends).
 *
 * The server URL, the basic auth and the Pusher key/cluster are SETTINGS, never written in code.
 * Each is read, in this order, from:
 *  1. a JVM system property (`syrino.<name>`, e.g. `syrino.server_url`), so tests and local runs
 *     can point the app at this machine;
 *  2. the app's "config" SharedPreferences (written with the setters below).
 */
object Config
{
    private const val PREFERENCES_NAME = "config"
    private const val PROPERTY_PREFIX = "syrino."

    const val KEY_SERVER_URL = "server_url"
    const val KEY_TRACKER_URL = "tracker_url"
    const val KEY_BASIC_AUTH = "basic_auth"
    const val KEY_PUSHER_APP_KEY = "pusher_app_key"
    const val KEY_PUSHER_CLUSTER = "pusher_cluster"

    /** Pusher's own defaults: 120 s between activity checks, 30 s to wait for a pong. */
    private const val PUSHER_ACTIVITY_TIMEOUT_MILLIS = 120_000L
    private const val PUSHER_PONG_TIMEOUT_MILLIS = 30_000L

    @JvmStatic
    fun isDebug(): Boolean = BuildConfig.DEBUG || BuildConfig.IS_DEBUG

    // region Settings

    /**
     * Reads a setting from the system properties first, then from the config preferences.
     * Answers null when neither holds a non-blank value.
     */
    @JvmStatic
    fun getOrNull(key: String): String?
    {
        System.getProperty(PROPERTY_PREFIX + key)?.takeIf { it.isNotBlank() }?.let { return it }
        return try
        {
            MBApplication.getContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getString(key, null)
                ?.takeIf { it.isNotBlank() }
        }
        catch (e: Exception)
        {
            // No application context yet (plain JVM use): only system properties apply.
            null
        }
    }

    /** Stores a setting in the config preferences; a null value removes it. */
    @JvmStatic
    fun set(key: String, value: String?)
    {
        MBApplication.getContext()
            .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit()
            .apply { if (value == null) remove(key) else putString(key, value) }
            .apply()
    }

    /**
     * The base URL of the app's API server, always ending in a slash (Retrofit needs it).
     * Throws when no server URL is configured.
     */
    @JvmStatic
    fun getServerUrl(): String
    {
        val url = getOrNull(KEY_SERVER_URL)
            ?: throw IllegalStateException(
                "No server URL configured: set the system property ${PROPERTY_PREFIX}$KEY_SERVER_URL " +
                    "or Config.setServerUrl(...)"
            )
        return if (url.endsWith("/")) url else "$url/"
    }

    @JvmStatic
    fun setServerUrl(url: String?) = set(KEY_SERVER_URL, url)

    /**
     * The base URL of the bug tracker (Jira) that bug reports are filed in, ending in a slash: the
     * tracker_url setting, or the tracker's address as the code gives it.
     */
    @JvmStatic
    fun getTrackerUrl(): String = (getOrNull(KEY_TRACKER_URL) ?: "https://tracker.example").removeSuffix("/") + "/"

    /** The "client:secret" pair sent as the app's basic authorization; empty when not configured. */
    @JvmStatic
    fun getBasicAuth(): String = getOrNull(KEY_BASIC_AUTH) ?: ""

    @JvmStatic
    fun getPusherAppKey(): String = getOrNull(KEY_PUSHER_APP_KEY) ?: ""

    @JvmStatic
    fun getPusherCluster(): String = getOrNull(KEY_PUSHER_CLUSTER) ?: ""

    @JvmStatic
    fun getPusherActivityTimeout(): Long = PUSHER_ACTIVITY_TIMEOUT_MILLIS

    @JvmStatic
    fun getPusherPongTimeout(): Long = PUSHER_PONG_TIMEOUT_MILLIS

    // endregion

    // region Screen

    /** Width of the screen in pixels, from the given context's display metrics. */
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getScreenHorizontalCenter(context: Context): Int = getScreenWidth(context) / 2

    /**
     * Screen width from the system resources, for callers that have no context at hand. It
     * ignores the window (multi-window, foldables), hence deprecated.
     */
    val screenWidthDeprecated: Int
        @JvmName("screenWidthDeprecatedValue") get() = Resources.getSystem().displayMetrics.widthPixels

    val screenHeightDeprecated: Int
        @JvmName("screenHeightDeprecatedValue") get() = Resources.getSystem().displayMetrics.heightPixels

    @JvmStatic
    fun getScreenWidthDeprecated(): Int = screenWidthDeprecated

    @JvmStatic
    fun getScreenHeightDeprecated(): Int = screenHeightDeprecated

    /** Height that keeps [width] at the given width/height aspect ratio. */
    @JvmStatic
    fun getHeightFromRatio(width: Int, aspectRatio: Float): Int =
        if (aspectRatio <= 0f) width else (width / aspectRatio).roundToInt()

    @JvmStatic
    fun getHeightFromRatio(width: Int, aspectRatio: Double): Int = getHeightFromRatio(width, aspectRatio.toFloat())

    // endregion

    /** The app's main (primary) color from the context's theme, used to tint notifications. */
    @JvmStatic
    fun appMainColor(context: Context): Int
    {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(android.R.attr.colorPrimary, value, true)) value.data else 0
    }
}
