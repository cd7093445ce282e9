/*
 * Implements a no-argument function whose invoke has three paths. Any kind outside 0..1 decrements
 * a shared AtomicInteger and runs an ActionTask once it reaches zero. Kind 1 hands a link string
 * to DeepLinkManager, and a WebResultConsumer of kind 1 reports the outcome to the WebFragment.
 * Kind 0 runs the fragment's deferred back action once and clears it, or otherwise invokes the
 * given MNAction.
 */
package webui.callbacks

import app.actions2.ActionTask
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.extensions.isNull
import com.syrino.android.features.webui.screens.WebFragment
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

class WebFragmentTask private constructor(
    val kind: Int,
    val callback: Serializable,
    val target: Any?
) : () -> Unit {

    /**
     * Accepts an MNAction and stores it as a Serializable; invoke casts it back to the type its
     * kind expects.
     */
    constructor(kind: Int, callback: MNAction, target: Any?) : this(kind, callback as Serializable, target)

    /**
     * Fixes kind to 1, so these instances always take the deep-link path with target as the
     * fragment.
     */
    constructor(callback: String, target: WebFragment) : this(1, callback, target)

    override fun invoke() {
        when (kind) {
            // Counts down the pending async operations and fires the callback once all are done
            !in 0..1 -> {
                val remainingTasks: AtomicInteger = target as AtomicInteger
                // Each task in the group decrements once, so with a counter of 3 the third call
                // reaches 0 and fires the callback. A later call that drives it below zero fires
                // it again.
                if (remainingTasks.decrementAndGet() <= 0) {
                    Timber.d("All async operations completed.")
                    MNCallback.safeInvoke(callback as ActionTask)
                }
            }
            1 -> DeepLinkManager.handleLink(
                callback as String,
                true,
                WebResultConsumer(target as WebFragment, 1)
            )
            else -> {
                val fragment: WebFragment = target as WebFragment
                when {
                    // A pending deferred back action takes precedence over the callback. Clearing
                    // it after it runs means the next invocation falls through to the callback.
                    fragment.deferredBackAction.isNull -> MNCallback.safeInvoke(callback as MNAction)
                    else -> {
                        fragment.deferredBackAction?.run()
                        fragment.deferredBackAction = null
                    }
                }
            }
        }
    }
}
