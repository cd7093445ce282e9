/*
 * Draws EditComponent decorations by selector. Selector 0 refreshes the remaining-characters
 * counter and its colour; any other selector sets the right icon from the model's behaviour.
 */
package app.ui.bindings

import android.widget.ImageView
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.ui.views.CustomTextView

class EditFieldDecorator(
    val component: EditComponent,
	val selector: Int,
) : (Any?) -> Unit {

    override fun invoke(t: Any?) {
		when (selector) {
			0 -> {
				val inputLimitView = t as CustomTextView
				// Input limit indicators
				with (component) {
					// Example: limit 100 with 95 chars leaves 5, and 5/100 = 0.05 ≤ 0.1, so the
					// warning colour is used. With a limit of 0, the first test is already true.
					val numberOfCharsLeft = model.inputLimit - binding.fieldInput.length()
					binding.fieldInputLimit.text = "$numberOfCharsLeft"
					val isWarning =
						numberOfCharsLeft <= 0 || numberOfCharsLeft / model.inputLimit.toFloat() <= 0.1f
					binding.fieldInputLimit.setTextColor(
						if (isWarning) {
							model.componentStyle.computeInputLimitWarningTextColor(model.themeContext).get(inputLimitView.context)
						} else {
							model.componentStyle.computeInputLimitTextColor(model.themeContext).get(inputLimitView.context)
						}
					)
				}
			}
			else -> {
				val imageView = t as ImageView
				// Setup right icon
				component.model.rightIconBehavior.iconResId?.let { component.binding.fieldIconRight.setImageResource(it) }
			}
		}
	}
}
