/*
 * Serializable consumer that ignores its argument and refreshes the fragment's content; both
 * branches of the kind switch call refreshContent.
 */
package app.live

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import java.io.Serializable

internal class BroadcastConsumer(val fragment: LiveBroadcastFragment, val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg: Any?) {
        when (this.kind) {
            0 -> this.fragment.refreshContent()
            else -> this.fragment.refreshContent()
        }
    }
}
