/*
 * Returns one argument of a NotifyAllDialog chosen by index: 0 asks getArgumentSafe for "space"
 * with a new Tag, and any other index asks for "onDismiss" with CallbackDispatcher(18).
 */
package dialogs

import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog

import app.live.CallbackDispatcher

class NotifyAllArgumentGetter(private val dialog : NotifyAllDialog, private val actionIndex : Int) : () -> Any? {
        override fun invoke() : Any? = when (actionIndex) {
    0 ->     dialog.getArgumentSafe("space", Tag.create())
    else ->  dialog.getArgumentSafe("onDismiss", CallbackDispatcher(18))
  
  }
      }
