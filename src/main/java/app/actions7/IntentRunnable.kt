package app.actions7

import android.content.Intent
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.extensions.IntentUtil
import com.syrino.android.ui.utils.DialogUtil
import kotlin.jvm.functions.Function1

/**
 * Function1<Any?, Unit> wrapper around an intent.
 *
 * - Modes 0-2: put the share title, description or event location extra
 * - Other modes: handle a deep link result, showing an error dialog on failure,
 *   then clear the intent's deep link data and source extra
 */
class IntentRunnable(
    val mode: Int,
    val intent: Intent
) : Function1<Any?, Unit> {

    /**
     * value must be a String in modes 0-2 and a DeepLinkResult otherwise; a mismatch throws
     * ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (mode) {
            // Share title
            0 -> {
                val title = value as String
                intent.putExtra("title", title)
            }

            // Share description
            1 -> {
                val description = value as String
                intent.putExtra("description", description)
            }

            // Share event location
            2 -> {
                val location = value as String
                intent.putExtra("eventLocation", location)
            }

            // Deep link result handler
            else -> {
                val result = value as DeepLinkResult
                // The intent's data and source extra are cleared on success and failure alike;
                // only failure shows a dialog.
                if (result.isSuccess.not()) {
                    DialogUtil.showError(result.originalError)
                }
                intent.data = null
                IntentUtil.removeMNSourceExtra(intent)
            }
        }
    }
}
