/*
 * Forwards clicks on a price breakdown composite's text and buttons to the listeners stored on the
 * composite or its model, with the selector choosing which one.
 */
package app.callbacks.dispatch3

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.ui.components.text.TextModel
import java.io.Serializable

/**
 * Forwards clicks inside a price breakdown composite to its listeners, chosen by [selector].
 */
public class PriceBreakdownCallbacks(
  val composite: PriceBreakdownComposite,
  val selector: Int,
) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(param: Any) {
    when (selector) {
      0    -> {
        val it = param as TextModel
        // The see-more and primary button listeners both receive the composite, not the clicked
        // text or button model.
        MNCallback.safeInvoke(composite.seeMoreClickListener, composite)
      }
      1    -> {
        val it = param as ButtonModel
        // The safe call skips the click when no button listener is set.
        composite.buttonClickListener?.accept(composite)
      }
      else -> {
        val it = param as ButtonModel
        // The secondary action takes no argument and is run from the model.
        composite.model.onSecondaryButtonClicked.run()
      }
    }
  }
}
