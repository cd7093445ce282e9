@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.rum.debug

import com.datadog.android.core.internal.utils.getInternalLogger
import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.internal.monitor.AdvancedRumMonitor
import com.datadog.android.rum.internal.monitor.NoOpAdvancedRumMonitor
import com.datadog.android.v2.api.InternalLogger
import java.util.Locale

/**
 * This provides an instance of [AdvancedRumMonitor] implementation.
 *
 * It returns the global monitor if it implements [AdvancedRumMonitor],
 * otherwise it logs a warning and returns a no op implementation of
 * [AdvancedRumMonitor].
 */
internal object AdvancedRumMonitorProvider : () -> AdvancedRumMonitor {

    override fun invoke(): AdvancedRumMonitor {
        val globalMonitor = GlobalRum.get()
        // A global monitor that lacks the advanced interface is not an error; debugging is simply
        // unavailable, so callers always receive a usable monitor.
        return (globalMonitor as? AdvancedRumMonitor)
            ?: run {
                // The warning targets the user because only the app's own RUM setup can make
                // debugging work.
                getInternalLogger().log(
                    InternalLogger.Level.WARN,
                    InternalLogger.Target.USER,
                    "Cannot enable RUM debugging, because global RUM monitor doesn't implement %s"
                        .format(Locale.US, AdvancedRumMonitor::class.qualifiedName)
                )
                // A fresh no-op instance is returned on every call, so nothing is cached and a
                // later global monitor is picked up.
                NoOpAdvancedRumMonitor()
            }
    }
}
