/*
 * Finishes a deep link endpoint call. It marks DeepLinkManager READY and then passes
 * DeepLinkResult.success() to the callback through MNCallback.safeInvoke. Kind 0 is the direct
 * path; any other kind is the deferred path, which also closes the LoadingDialog before the
 * callback runs.
 */
package app.deeplink

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.data.constants.DeepLinkState
import com.syrino.android.ui.dialogs.LoadingDialog

import java.io.Serializable

import timber.log.Timber

class DeepLinkEndpointAction(
    private val kind: Int,
    private val callback: MNConsumer<Any?>)
    : MNAction, Serializable
{
    // Both branches set the state to READY before invoking the callback, so the callback always
    // runs after the state has changed.
    override fun runThrows() {
        when (kind) {
            0 -> {
                Timber.d("Deep Link Endpoint Executed Successfully")
                DeepLinkManager.setState(DeepLinkState.READY)
                DeepLinkResult.success().also { MNCallback.safeInvoke(callback, it) }
            }
            else -> {
                Timber.d("Deep Link (Deferred) Endpoint Executed Successfully")
                DeepLinkManager.setState(DeepLinkState.READY)
                // Only the deferred path closes the loading dialog; kind 0 leaves it untouched.
                LoadingDialog.close()
                DeepLinkResult.success().also { MNCallback.safeInvoke(callback, it) }
            }
        }
    }
}
