/*
 * Dispatches a two-argument callback to one of three behaviours chosen by the constructor's mode,
 * and casts target and owner differently in each. Mode 0 launches the collection settings
 * navigation in the target TitleComponent's lifecycle scope. Mode 1 sets new button text, marks
 * the button dirty and runs performUnlock on a conversation fragment. Any other mode treats the
 * arguments as a Pusher and a success flag: it hands the Pusher to the target lambda, or logs the
 * owner channel's name. Every cast is unchecked, so wrong types for a mode throw
 * ClassCastException.
 */
package solmebex

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.realtime.RealtimeChannel
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.flexspaces.fragments.SolmeBexCollectionFragment
import com.syrino.android.ui.components.headers.TitleComponent
import com.pusher.client.Pusher
import kotlinx.coroutines.launch
import timber.log.Timber

class SolmeBexCollectionActionHandler(
    private val target: Any,
    private val owner: Any,
    private val mode: Int,
) : (Any?, Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?) {
        // Only 0 and 1 are matched, so every other value, negatives included, takes the realtime
        // branch; the first argument is read only there.
        when (mode) {
            0 -> {
                // Title gutter unlocked: open the collection settings
                val action1 = second as MNAction
                val scope = (target as TitleComponent).lifecycleScope
                val fragment = owner as SolmeBexCollectionFragment
                scope.launch {
                    SolmeBexCollectionSettingsNavigator(fragment, action1).invoke()
                }
            }

            1 -> {
                val action1 = second as MNAction
                val buttonModel = target as ButtonModel
                buttonModel.setButtonText(MNString.fromStringRes(2131886491))
                buttonModel.markDirty()
                val fragment = owner as LegacyBaseConversationDetailFragment
                fragment.lifecycleScope.launch {
                    fragment.performUnlock(buttonModel, action1)
                }
            }

            else -> {
                val pusher = first as Pusher
                if (second as Boolean) {
                    (target as (Pusher) -> Unit).invoke(pusher)
                } else {
                    Timber.e("Failed to add channel ${(owner as RealtimeChannel).channelName} to batch")
                }
            }
        }
    }
}
