package app.launch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.live.context.LiveBroadcastActivity
import java.io.Serializable

/** The live broadcast screen was dismissed: its activity closes. */
class ActivityCallback(
    private val activity: LiveBroadcastActivity,
    private val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        activity.finish()
    }
}
