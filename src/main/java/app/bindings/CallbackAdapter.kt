/*
 * Passes a value to a stored callback, and the fixed index chooses how the argument is cast and
 * what is forwarded. Depending on the index, that is the button state itself, a badge id, a
 * session result built from a command error, or a link URL.
 */
package app.bindings

import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.badges.components.models.BadgeListItemModel
import com.syrino.android.features.media.data.LinkInfo
import timber.log.Timber

class CallbackAdapter(
    private val callback: ((Any?) -> Any?)?,
    private val index: Int
) : (Any) -> Unit {
    override operator fun invoke(args: Any) {
        when (index) {
            0 -> {
                val value = args as CallToActionButtonState
                // Indexes 0 to 2 force-unwrap the callback, so a null callback throws a
                // NullPointerException there.
                callback!!(value)
            }
            1 -> {
                val value = args as BadgeListItemModel
                callback!!(value.badgeId)
            }
            2 -> {
                val value = args as CommandError
                val status = value.status
                // These statuses mean the saved session can no longer be used
                if (status == 401 || status == 403 || status == 449 || status == 498) {
                    Timber.w("Saved user session could not be restored for activation HTTP ${value.status}.")
                    callback!!(AppSessionResult.invalidSession())
                } else {
                    Timber.w("Failed to fetch the network for activation: ${value.message}")
                    callback!!(AppSessionResult.generalFailure(value))
                }
            }
            else -> {
                val value = args as LinkInfo
                // Only this branch accepts a null callback and then makes no call.
                this.callback?.invoke(value.url)
            }
        }
    }
}
