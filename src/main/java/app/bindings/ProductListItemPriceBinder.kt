package app.bindings

import com.syrino.android.features.content.shared.ProductListItemPriceComponent
import com.syrino.android.features.content.shared.ProductListItemPriceModel
import com.syrino.android.ui.views.CustomTextView

/** Shows the left or right price of a product list item, picked by [kind]. */
class ProductListItemPriceBinder(
  val component: ProductListItemPriceComponent,
  val kind: Int,
) : (Any?) -> Unit {
  override fun invoke(p1: Any?) {
    (p1 as CustomTextView)
      .let {
        // Kind 0 shows the left price and any other kind the right one. Both are set as HTML, and
        // the model cast throws if it is not a ProductListItemPriceModel.
        when (kind) {
          0 -> it.setTextAsHtml((component.model as ProductListItemPriceModel).leftPrice)
          else -> it.setTextAsHtml((component.model as ProductListItemPriceModel).rightPrice)
        }
      }
  }
}
