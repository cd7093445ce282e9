/*
 * Serializable callback whose behaviour is chosen by kind. Kind 0 treats its argument as a
 * CommandError from a mute or un-mute request and only logs it. Any other kind treats the argument
 * as a DeepLinkResult, closes the loading dialog, and logs success or failure.
 */
package app.actions5

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

class DeepLinkResultConsumer(
    val unmute: Boolean,
    val kind: Int,
) : MNConsumer<Any?>
    , Serializable
{
    @Throws(Exception::class)
    override fun acceptThrows(argument: Any?)
    {
        // A kind paired with the wrong argument type throws ClassCastException at the cast, which
        // acceptThrows declares.
        when (kind) {
            0 -> {
                val error = argument as CommandError
                Timber.d(error, "Failed to ${if (unmute) "un-mute" else "mute"} Space Chat.")
            }

            else -> {
                val result = argument as DeepLinkResult
                LoadingDialog.close()
                if (result.isSuccess) {
                    Timber.d("Deep Link executed successfully.")
                } else {
                    Timber.e("Deep Link failed: %s", result.originalError.message)
                    // For non-zero kinds, unmute decides whether a failed link is also shown to
                    // the user in an error dialog.
                    if (unmute) DialogUtil.showError(result.originalError)
                }
            }
        }
    }
}
