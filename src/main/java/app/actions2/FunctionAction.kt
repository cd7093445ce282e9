/*
 * Wraps a no-argument action as a serializable action: modes 2 and 7 do a side step before the
 * action runs, mode 5 logs after it, and any other mode just runs it.
 */
package app.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber

// Runs the action; some modes do extra work before or after it.
class FunctionAction(@JvmField val action: () -> Unit, @JvmField val mode: Int) : MNAction, Serializable {
  @Throws(Throwable::class)
  override fun runThrows() {
    when (mode) {
      2 -> {
        LoadingDialog.close()
        action()
      }
      5 -> {
        // The success log is skipped if the action throws.
        action()
        Timber.d("Successfully updated user Private Chat settings.")
      }
      7 -> {
        MBApplication.mainActivity.refreshDrawer()
        action()
      }
      else -> action()
    }
  }
}
