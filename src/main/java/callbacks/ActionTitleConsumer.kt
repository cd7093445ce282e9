/*
 * Runs the action of the held ActionWithTitle on every call and ignores the value passed in. kind
 * only decides whether a log line is written first: kind 4, negative kinds and every kind above 5
 * log a support-click message.
 */
package callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.ActionWithTitle
import java.io.Serializable
import timber.log.Timber

public class ActionTitleConsumer(public val kind: Int, public val title: ActionWithTitle) : MNConsumer<Any?>,
    Serializable {
  public override fun acceptThrows(`value`: Any?) {
    when (kind) {
      0 -> this.title.action.run()
      1 -> this.title.action.run()
      2 -> this.title.action.run()
      3 -> this.title.action.run()
      4 -> {
        Timber.d("Contact Support Button Clicked")
        this.title.action.run()
      }
      5 -> this.title.action.run()
      else -> {
        Timber.d("Contact Support Clicked")
        this.title.action.run()
      }
    }

  }
}
