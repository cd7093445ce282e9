/*
 * Finishes a deep link attempt, with kind set by which constructor is used: (callback, Boolean)
 * gives kind 0 and (Boolean, callback) gives kind 1. Both paths close the loading dialog. Then, on
 * failure, they either show an error dialog when showErrors is set or report the outcome straight
 * to callback.
 */
package app.callbacks.obfuscated

import app.actions8.ActionRunner
import app.actions.MultiCaseAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.DeepLinkState
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * [kind] 0 handles a [DeepLinkResult]; any other value handles a failed deferred deep link endpoint.
 */
class DeepLinkConsumer : MNConsumer<Any?>, Serializable {
    @JvmField
    val kind: Int

    /**
     * May be null. For kind 0 it receives true, or false on a failure shown without dialogs. For
     * endpoint failures without dialogs it receives a DeepLinkResult.
     */
    @JvmField
    val callback: MNConsumer<Any>?

    @JvmField
    val showErrors: Boolean

    constructor(
        callback: MNConsumer<Any>?,
        dialogues: Boolean
    ) {
        kind = 0
        this.callback = callback
        this.showErrors = dialogues
    }

    override fun acceptThrows(data: Any?) {
        when (kind) {
            0 -> {
                val deepLinkResult = data as DeepLinkResult
                LoadingDialog.close()
                if (deepLinkResult.isSuccess) {
                    // A successful result reports true and shows no dialog, even when showErrors
                    // is set.
                    MNCallback.safeInvoke(callback, true)
                } else if (showErrors) {
                    // On failure with showErrors off, the callback is invoked with false.
                    DialogUtil.showError(deepLinkResult.originalError, MultiCaseAction(1, (callback ?: MNConsumer { }) as MNConsumer<Any?>))
                } else {
                    MNCallback.safeInvoke(callback, false)
                }
            }
            else -> {
                val result = data as CommandError
                Timber.e("Deep Link (Deferred) Endpoint Failed: ${result.message}")
                // The deep link state is set back to READY before the dialog closes, so it is
                // READY whichever branch follows.
                DeepLinkManager.state = DeepLinkState.READY
                LoadingDialog.close()
                if (showErrors) {
                    // The error dialog gets an ActionRunner that holds the callback and this
                    // error.
                    DialogUtil.showError(result, ActionRunner(callback, result, 8))
                } else {
                    // Without dialogs, the error reaches callback wrapped by
                    // DeepLinkResult.endpointError.
                    MNCallback.safeInvoke(callback, DeepLinkResult.endpointError(result))
                }
            }
        }
    }

    constructor(
        showErrors: Boolean,
        callback: MNConsumer<Any>?
    ) {
        kind = 1
        this.showErrors = showErrors
        this.callback = callback
    }
}
