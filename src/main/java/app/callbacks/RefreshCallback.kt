package app.callbacks

import com.syrino.android.data.contracts.PageLoadResult
import timber.log.Timber

/**
 * Result of a background conversations refresh. Nothing waits on it, so only a failure is logged;
 * kind tells the lazy initializer steps apart.
 */
class RefreshCallback(private val kind: Int) : (PageLoadResult) -> Unit {
    override fun invoke(result: PageLoadResult) {
        if (result is PageLoadResult.Error) {
            Timber.w("Conversations refresh failed: %s", result.error.message)
        }
    }
}
