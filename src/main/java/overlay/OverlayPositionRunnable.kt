package overlay

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback

/** Posted on a view (kind 8, ViewHelper.viewPost): runs the action once the view has been laid out. */
class OverlayPositionRunnable(
    private val view: View,
    private val action: MNAction?,
    private val kind: Int
) : Runnable {
    override fun run() {
        MNCallback.safeInvoke(action)
    }
}
