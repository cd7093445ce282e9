/*
 * A serializable action that opens LiveBroadcastActivity according to its mode: 0 for the caster
 * and 1 for a viewer. Any other mode uses the general start, which requires a non-null
 * ownableSpace because of the !! assertion.
 */
package app.launch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.live.context.LiveBroadcastActivity
import java.io.Serializable

class LiveBroadcastAction(
        val liveSpace: LiveSpace,
        val ownableSpace: OwnableSpace?,
        val mode: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (mode) {
            0 -> LiveBroadcastActivity.startForCaster(liveSpace, ownableSpace)
            1 -> LiveBroadcastActivity.startForViewer(liveSpace, ownableSpace)
            else -> LiveBroadcastActivity.start(liveSpace, ownableSpace!!)
        }
    }
}
