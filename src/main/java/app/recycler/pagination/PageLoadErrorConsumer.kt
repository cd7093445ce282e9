/*
 * Handles a failed page fetch for a LegacyComponentAdapter. The CommandError goes first to the
 * adapter's own error handler, then to the supplied consumer. Only after that are the adapter's
 * in-progress flags cleared.
 */
package app.recycler.pagination

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter

import java.io.Serializable

// kind 0 fails a backwards refresh; any other kind fails a forward one
class PageLoadErrorConsumer(
    val adapter: LegacyComponentAdapter<*>,
    val consumer: MNConsumer<Any?>,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(result: Any?) {
        // A result that is not a CommandError throws ClassCastException here, before any handler
        // runs or any flag is cleared.
        val result = result as CommandError

        when {
            // The two branches differ only in which direction flag they reset; isRefreshing is
            // cleared in both.
            kind != 0 -> {
                MNCallback.safeInvoke(adapter.postFetchErrorHandler, result)
                MNCallback.safeInvoke(consumer, result)
                // Flags are cleared after both handlers return, so the handlers still observe the
                // fetch as in progress.
                adapter.isFetchingNext = false
                adapter.isRefreshing = false
            }

            else -> {
                MNCallback.safeInvoke(adapter.postFetchErrorHandler, result)
                MNCallback.safeInvoke(consumer, result)
                adapter.isFetchingPrevious = false
                adapter.isRefreshing = false
            }
        }
    }
}
