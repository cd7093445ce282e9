/*
 * Handles a callback result according to the kind fixed at construction. Kind 0 treats the result
 * as a boolean fragment result and refreshes the current view. Every other kind treats it as a
 * deeplink outcome and reports failures to the user.
 */
package app.deeplink.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

/**
 * Implements Serializable alongside MNConsumer; type is used both as the result key and in log
 * messages.
 */
class ResultConsumer(private val type: String, private val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(result: Any?) {
        when (kind) {
            // Kind 0 posts a boolean fragment result; any other kind handles a deeplink navigation result
            0 -> {
                // The cast throws if a kind-0 caller passes null or a non-Boolean.
                MBFragment.postResult(type, result as Boolean)
                // The safe call skips the refresh when no fragment is current.
                FragmentNavigator.currentFragment?.updateViewWhenReady()
            }
            else -> with (result as DeepLinkResult) {
                if (!isSuccess) {
                    Timber.d("TableOfContents: Navigation Failure for progress link $type: ${originalError.message}")
                    // Failures are both logged and shown in an error dialog; success is only
                    // logged.
                    DialogUtil.showError(originalError)
                } else {
                    Timber.d("TableOfContents: Navigated to progress deeplink $type")
                }
            }
        }
    }
}
