/*
 * Sets the text of one view of a legacy promo card, chosen by the kind fixed at construction, from
 * the matching model value.
 */
package app.bindings

import com.syrino.android.features.content.shared.LegacyPromoCardComponent
import com.syrino.android.ui.views.ButtonView
import com.syrino.android.ui.views.CustomTextView

/** Sets the text of one legacy promo card view, picked by [kind]. */
class LegacyPromoCardBinder(
  val component: LegacyPromoCardComponent,
  val kind: Int,
) : (Any?) -> Unit {
  override fun invoke(p1: Any?) {
    // 0 sets the title, 1 the subtitle, 2 the left button, and any other value the right button;
    // an argument of the wrong view type makes the cast throw.
    when (kind) {
      0 -> {
        p1 as CustomTextView
        component.binding.titleText.setText(component.model.solmeBex.name)
      }
      1 -> {
        p1 as CustomTextView
        component.binding.subtitleText.setText(component.model.solmeBex.subtitle)
      }
      2 -> {
        p1 as ButtonView
        component.binding.leftButton.setText(component.model.leftButtonText.get(p1.context))
      }
      else -> {
        p1 as ButtonView
        component.binding.rightButton.setText(component.model.rightButtonText.get(p1.context))
      }
    }
  }
}
