/*
 * Passes a boolean to the dialog's spaceHolder consumer and then dismisses the dialog: index 0
 * passes false, and any other index passes true. If the dialog property is null, only the consumer
 * is told.
 */
package dialogs

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog

import java.io.Serializable

class NotifyAllDismissAction(private val dialog : NotifyAllDialog, private val actionIndex : Int) : MNAction, Serializable {
        override fun runThrows() {
            when (actionIndex) {
    0 ->     {
                (dialog.spaceHolder as MNConsumer<Any?>).accept(false)
                  dialog.dialog?.dismiss()
              }
    else ->  {
                (dialog.spaceHolder as MNConsumer<Any?>).accept(true)
                  dialog.dialog?.dismiss()
              }
    }
        }
      }
