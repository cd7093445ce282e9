/*
 * Applies EditModel state to an EditComponent's input field, or reacts to edits of that field,
 * depending on a selector fixed at construction. Selectors 0 to 2 copy text or input settings from
 * the model to the view. Any other selector runs after a text change: it updates the hint and
 * float layout, the right icon, pattern validation, masking and the limit counter, then stores the
 * text in the model and signals it. The component's isUpdatingText flag stops the mask's own
 * rewrite from re-running this path.
 */
package app.ui.bindings

import android.text.Editable
import android.text.InputFilter
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditComponentRightIconBehavior
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.utils.AnimationHelper
import com.redmadrobot.inputmask.model.CaretString
import java.io.Serializable

class EditComponentUpdater(
    val component: EditComponent,
	val selector: Int,
) : MNConsumer<Any?>, Serializable {
	
    override fun acceptThrows(t: Any?) {
		when (selector) {
			0 -> {
				val input = t as EditModel
				component.binding.fieldInput.setText(input.inputText)
			}
			1 -> {
				val input = t as EditModel
				component.binding.fieldInput.setText(input.inputText)
				component.binding.fieldInput.setCursorToEnd()
			}
			2 -> {
				val input = t as EditModel
				component.binding.fieldInput.inputType = input.inputStyle.style
				component.binding.fieldInput.imeOptions = input.imeOptions.action
				if (input.hasInputLimit) {
					// Filters are replaced only when a limit exists. Without one, any filters
					// already on the field are left in place rather than cleared.
					component.binding.fieldInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(input.inputLimit))
				}
				component.binding.fieldInput.setTextIsSelectable(input.isEnabled)
				component.binding.fieldInput.isFocusable = input.isEnabled
			}
			else -> {
				val s = t as Editable
				// Skip the change made below while the masked text is written back
				if (component.isUpdatingText) return
				
				if (component.binding.fieldInput.isBlank()) {
					// Only toggles when the float is currently shown, so repeated blank edits do
					// not re-run the animations. Layout-editor previews (isInEditMode) are
					// skipped.
					if (!component.rootView.isInEditMode && component.isFloatVisible) {
						AnimationHelper.fadeIn(component.binding.fieldHint)
						if (!component.model.componentStyle.hasFixedFields) {
							AnimationHelper.fadeOut(component.binding.floatLayout)
						}
						component.isFloatVisible = false
					}
				} else if (!component.isFloatVisible) {
					AnimationHelper.fadeOut(1L, component.binding.fieldHint)
					if (!component.model.componentStyle.hasFixedFields) {
						AnimationHelper.fadeIn(component.binding.floatLayout)
					}
					else {
						component.binding.floatLayout.visible()
					}
					component.isFloatVisible = true
				}
				
				// The icon is hidden only for CLEAR_INPUT on an empty field. Every other behaviour
				// keeps it visible.
				val hideImage = component.model.rightIconBehavior == EditComponentRightIconBehavior.CLEAR_INPUT &&
					component.binding.fieldInput.isBlank()
				
				// Right icon
				component.binding.fieldIconRight.visible(!hideImage)
				
				var userInput = if (component.model.autoTrim) {
					component.binding.fieldInput.trimmedText
				} else {
					component.binding.fieldInput.text.toString()
				}
				
				// Pattern validation
				if (component.model.hasPattern) {
					val validationResult = component.model.isPatternMatchTest(userInput)
					component.model.markInputPatternValidationChanged(validationResult)
				}
				
				// Mask for input formatting
				component.inputMask?.takeIf { component.model.hasInputMask }
					?.let { mask ->
						val input = mask.apply(CaretString(userInput, userInput.length), autocomplete = false)
						val formatted = input.formattedText.string
						// With keepMaskFormat the model keeps the text including the mask's
						// inserted characters. Otherwise it keeps only the mask library's
						// extracted value, without those characters.
						userInput = if (component.model.keepMaskFormat) formatted else input.extractedValue
						
						// We need to prevent the while masking from looping.
						component.isUpdatingText = true
						// Rewriting s fires this listener again. The flag set just above makes
						// that nested call return at the isUpdatingText check, and the flag is
						// cleared afterwards so later user edits are processed.
						s.clear()
						s.append(formatted)
						component.isUpdatingText = false
					}
				
				// Input Limit
				component.binding.fieldInputLimit.toggleVisibilityWithAction(component.model.showInputLimit, EditFieldDecorator(component, 0))
				
				// Stored after masking, so the model holds the masked or extracted text rather
				// than the raw field text.
				component.model.inputText = MNString.fromString(userInput)

                // While events are suspended the model text is still updated, but no change signal
                // is sent.
                if (!component.model.areEventsSuspended()) {
                    component.model.signalTextChanged(component.model.inputText.get(component))
                }
			}
		}
	}
}
