/*
 * Reports a more-menu choice when its dialog is dismissed, reading the choice from an
 * AtomicInteger that other code must set before dismissal; the dismiss Intent is not read.
 */
package app.actions5

import android.content.Intent
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.models.utils.MoreMenuResult
import java.util.concurrent.atomic.AtomicInteger

class MoreMenuDismissListener(val resultCode: AtomicInteger, callback: MNConsumer<*>, val mode: Int) : OnDialogDismissListener {
  @Suppress("UNCHECKED_CAST")
  val callback = callback as MNConsumer<Any>

  override fun onDismiss(data: Intent?) {
    when(mode) {
      0 ->{
        // Both modes run the same steps: a stored value of 100 sends nothing, and any other value
        // is wrapped by MoreMenuResult.create and given to the callback.
        val actionValue = resultCode.get()
        if (actionValue != 100) {
          val result = MoreMenuResult.create(actionValue)
          MNCallback.safeInvoke(callback, result)
        }
      }
      else -> {
        val actionValue = resultCode.get()
        if (actionValue != 100) {
          val result = MoreMenuResult.create(actionValue)
          MNCallback.safeInvoke(callback, result)
        }
      }
    }
  }

}
