package sheets

import android.view.View
import com.google.common.util.concurrent.f1
import com.google.android.material.sidesheet.SideSheetBehavior

/**
 * Settles a side sheet toward [targetState] one frame at a time: each step is
 * com.google.common.util.concurrent.f1 kind 18, posted on the sheet's [view] while none is pending
 * ([posted]).
 */
class SettlingTracker(val behavior: SideSheetBehavior<*>, private val view: View) {
    var targetState: Int = 0
    var posted: Boolean = false

    fun continueSettling(state: Int) {
        targetState = state
        if (!posted) {
            posted = true
            view.postOnAnimation(f1(this, 18))
        }
    }
}
