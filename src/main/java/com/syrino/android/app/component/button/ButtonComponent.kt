/*
 * Renders a ButtonModel into the component_button layout through a lazily bound view binding,
 * whose creation also applies the style's margins. Layout setup first runs onRenderLayout to apply
 * colors, text appearance, size, stroke, corner radius, anchor gravity and height from the style,
 * then sets the enabled state. onPopulateView fills in the icon and text separately. Enable
 * changes redo the styling only once a root view exists, and spinner display is delegated to the
 * button.
 */
package com.syrino.android.app.component.button

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentButtonBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A button component for rendering a button
 */
open class ButtonComponent(model: ButtonModel) : BaseComponent<ButtonComponent, ButtonModel>(model)
{
	private val buttonModel = model

	/**
	 * Binds on first access; margins are applied once at bind time, not on each re-render.
	 */
	val b: ComponentButtonBinding by AutoComponentViewBinding(this, {
		ComponentButtonBinding.bind(it).apply {
		    buttonModel.componentStyle.populateMargins(root)
        }
	})

	override fun onInitializeLayout(view: View)
	{
		onRenderLayout()
		b.button.isEnabled = buttonModel.isEnabled
	}

	override fun onEnableChanged(enabled: Boolean)
	{
		super.onEnableChanged(enabled)
		// Styling reads b, so it is skipped until a root view exists.
		if (hasRootView()) { onRenderLayout() }
	}

	override fun onPopulateView()
	{
		b.button.apply {
			when {
				buttonModel.hasIcon -> {
					setIcon(
						buttonModel.iconResId,
						buttonModel.componentStyle.computeIconColor(themeContext),
						buttonModel.iconAlignment,
						buttonModel.componentStyle.iconTextPadding
					)
				}
				else -> {
					// Removes any icon set by an earlier call when the model no longer has one.
					clearIcon()
				}
			}
			when {
				buttonModel.isHtmlText -> setHtmlText(buttonModel.buttonText)
				else -> text = buttonModel.buttonText
			}
		}
	}

	override fun onRenderLayout()
	{
		b.apply {
			button.apply {
				setBackgroundColor(buttonModel.componentStyle.computeBackgroundColor(themeContext))
				setTextAppearance(buttonModel.componentStyle.textStyleResId)
				setTextColor(buttonModel.componentStyle.computeTextColor(themeContext))
				setTextAllCaps(buttonModel.componentStyle.textIsAllCaps)
				setSize(buttonModel.componentStyle.buttonSize)
				setIconSize(buttonModel.componentStyle.iconSize)
				setSpinnerColor(buttonModel.componentStyle.computeSpinnerColor(themeContext))

				val strokeColor = buttonModel.componentStyle.computeStrokeColor(themeContext)
				when {
					// An empty stroke color means no border, so any previous stroke is removed.
					strokeColor.isNotEmpty() -> setDefaultStroke(strokeColor)
					else -> removeStroke()
				}

				setCornerRadius(resolveDimen(buttonModel.componentStyle.cornerRadius))
				isEnabled = buttonModel.isEnabled
			}
			// The button wraps its content; in the full-width row it sits at the model's anchor.
			(button.layoutParams as? android.widget.LinearLayout.LayoutParams)?.let { params ->
				params.gravity = buttonModel.horizontalAnchor.gravity
				// An empty height keeps the layout's own height; otherwise it is resolved against
				// viewContext.
				if (buttonModel.height.isNotEmpty()) params.height = buttonModel.height.get(viewContext)
				button.layoutParams = params
			}
		}
	}

	override fun onShowSpinner(busy: Boolean)
	{
		b.button.showSpinner(busy)
	}

	override fun getLayoutResource(): Int
	{
		return R.layout.component_button
	}
}
