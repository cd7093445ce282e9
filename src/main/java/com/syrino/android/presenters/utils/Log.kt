package com.syrino.android.presenters.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.app.managers.Config
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.DateTimeFormat
import com.syrino.android.data.json.body.ServerLogBody
import com.syrino.android.data.models.LogcatEntry
import com.syrino.android.presenters.storage.DBPresenter
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

object Log
{
    var verboseLogsEnabled : Boolean = false

    /**
     * This variable determines which subsystems will be permitted to log calls. This allows granular,
     * subsystem-by-subsystem control of logging at the app level.
     */
    var enabledLoggingSystems: Map<LogSubsystem, Boolean> = LogSubsystem.entries.associateWith { false }.toMutableMap()
    fun isLoggingSubsystemEnabled(subsystem: LogSubsystem): Boolean
    {
        return enabledLoggingSystems[subsystem] ?: false
    }

    // Every message is persisted to the local database, whatever its priority or the build type.
    private fun logToHistory(priority: Int, tag: String?, message: String)
    {
        val logEntry =
            "${DateTimeFormat.Fixed.LOGCAT_ENTRY.format.format(Date())} $tag : ${message.toString()}"

        DBPresenter.addLog(LogcatEntry(logEntry, priority))
    }

    @JvmStatic
    fun getStackTrace(throwable: Throwable): String
    {
        val stringWriter = StringWriter()
        // Autoflush makes sure the whole trace is in the buffer before it is read.
        throwable.printStackTrace(PrintWriter(stringWriter, true))

        return stringWriter.buffer.toString()
    }

    /**
     * Logs the formatted text framed by banner lines of '#'
     */
    @JvmStatic
    fun largeLog(text: String, vararg args: Any)
    {
        val builder = StringBuilder()
        builder.appendLine()
        builder.append("#".repeat(80)).appendLine()
        builder.append("#".repeat(80)).appendLine()
        builder.append("#").appendLine()
        // The text is a format string, so a literal '%' in it has to be escaped as "%%".
        builder.append("# ").append(String.format(text, *args)).appendLine()
        builder.append("#").appendLine()
        builder.append("#".repeat(80)).appendLine()
        builder.append("#".repeat(80)).appendLine()

        Timber.d(builder.toString())
    }

    @JvmStatic
    fun largeLog(text: String) = largeLog(text, *emptyArray())

    /**
     * Debug tree which records every message in the log history and prints it in debug builds,
     * verbose messages only when verbose logs are enabled
     */
    class MNDebugTree : Timber.DebugTree()
    {
        public override fun log(priority: Int, tag: String?, message: String, t: Throwable?)
        {
            // History is recorded before the debug check, so release builds keep history even
            // though nothing is printed to logcat.
            logToHistory(priority, tag, message)

            if (Config.isDebug())
                when (priority)
                {
                    // Verbose output needs both a debug build and verboseLogsEnabled. All other
                    // priorities print in every debug build.
                    android.util.Log.VERBOSE ->
                    {
                        if (Log.verboseLogsEnabled)
                            super.log(priority, tag, message, t)
                    }
                    else -> super.log(priority, tag, message, t)
                }
        }
    }

    /**
     * Enum labels used for Server Logging. Labels represent a broad, textual identifier
     * for a general category of issues.
     */
    enum class Label(val value: String)
    {
        INCONSISTENT_NETWORK("inconsistent_network"),
        EMPTY_APP_CONFIG("empty_app_config"),
        DEEP_LINK_ERROR("deep_link_error"),
        USER_TOKEN("user_token"),
        UNEXPECTED_FAULT("unexpected_fault"),
        UNEXPECTED_LIVESTREAM_LOG_RESPONSE("unexpected_livestream_log_response"),
        LIVESTREAM_PREVIEW_RETRY_LIMIT_EXCEEDED("livestream_preview_retry_limit_exceeded"),
        DEPRECATED_DEEPLINK_ENCOUNTERED("deprecated_deeplink_encountered"),
        NETWORK_DISCOVERY_NOT_IMPLEMENTED("network_discovery_not_implemented"),
        UNABLE_TO_CALCULATE_CALL_TO_ACTION_BUTTONS("unable_to_calculate_call_to_action_buttons"),
        WRONG_MAIN_FRAGMENT("wrong_main_fragment"),
    }

    /**
     * Sends the label and message to the server log and records them as a
     * `ServerLogException` in Crashlytics.
     */
    @JvmStatic
    fun toServer(label: Label, message: String)
    {
        Timber.d("Logging to Server: '$label' - '$message'")

        // Fire-and-forget: the success and error callbacks are empty, so a failed send is not
        // reported.
        NetworkPresenter.sendServerLog(null, ServerLogBody(label.value, message), {}, {})

        val serverLogException = ServerLogException("'$label' - '$message'")

        // Drop this method's own frame so the trace starts at the caller
        if (serverLogException.stackTrace.isNotEmpty())
            // Drops this method's own frame so the trace starts at the caller and Crashlytics
            // groups reports by the code that logged them.
            serverLogException.stackTrace = serverLogException.stackTrace.drop(1).toTypedArray()

        // A Crashlytics failure, such as Firebase not being initialized, is logged locally rather
        // than thrown to the caller.
        try
        {
            FirebaseCrashlytics.getInstance().recordException(serverLogException)
        }
        catch (ex: Exception)
        {
            Timber.e(ex, "Failed to log to Crashlytics")
        }
    }

    /**
     * Special logger used for Retrofit calls
     */
    class RetrofitLog : HttpLoggingInterceptor.Logger
    {
        override fun log(message: String) {
            Timber.d(message)
        }
    }
}
