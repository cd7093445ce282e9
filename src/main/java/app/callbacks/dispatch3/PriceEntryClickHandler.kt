/*
 * Runs one of a price entry's optional click actions when its text is clicked, with selector 0
 * choosing the title action and any other selector the price action.
 */
package app.callbacks.dispatch3

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.ui.components.text.TextModel
import java.io.Serializable

/**
 * Runs the entry's title click listener (selector 0) or its price click handler.
 */
public class PriceEntryClickHandler(
  val entry: PriceBreakdownModel.PriceEntry,
  val selector: Int,
) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(param: Any) {
    // The cast runs before the selector check, so every selector needs a TextModel, even though
    // the model is not passed on.
    val it = param as TextModel
    when (selector) {
      // When the listener or handler is null, the click does nothing.
      0    -> entry.titleClickListener?.run()
      else -> entry.priceClickHandler?.run()
    }
  }
}
