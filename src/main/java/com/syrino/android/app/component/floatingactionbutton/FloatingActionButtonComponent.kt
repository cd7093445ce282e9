/*
 * Wraps a floating action button layout in a BaseComponent. onPopulateView copies the size and
 * icon from the model. onRenderLayout tints the background and icon from either the current
 * network's theme or the model's theme context. The visibility callbacks hide or show the button
 * itself.
 */
package com.syrino.android.app.component.floatingactionbutton

import android.content.res.ColorStateList
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentFloatingActionButtonBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class FloatingActionButtonComponent(
  model: FloatingActionButtonModel
) : BaseComponent<FloatingActionButtonComponent, FloatingActionButtonModel>(model) {
  /**
   * The binding is built from rootView through AutoComponentViewBinding, so b is only meaningful
   * once the layout resource has been inflated.
   */
  private val b by AutoComponentViewBinding(this) { ComponentFloatingActionButtonBinding.bind(rootView) }

  override fun getLayoutResource(): Int =
    R.layout.component_floating_action_button

  override fun onInitializeLayout(view: View) {}

  override fun onPopulateView() {
    b.floatingActionButton.apply {
      size = model.size
      setImageResource(model.iconId)
    }
  }

  override fun onRenderLayout() {
    // Both branches produce the same color-and-lightness pair, so the tinting below does not
    // depend on the theme source. Being an expression, the when must cover every ColorTheme value.
    val (buttonColor, isButtonColorLight) = when(model.colorTheme) {
      FloatingActionButtonModel.ColorTheme.NETWORK -> {
        val themeData = Network.current().theme
        themeData.buttonColor to themeData.isButtonColorLight
      }
      FloatingActionButtonModel.ColorTheme.THEME -> {
        val themeData = model.themeContext
        themeData.buttonColor to themeData.isButtonColorLight
      }
    }

    b.floatingActionButton.apply {
      backgroundTintList = ColorStateList.valueOf(buttonColor.get(this))

      // The icon color follows the background's lightness: a light button pairs grey_1 with
      // semantic_placeholder, and a dark one pairs white with it, each chosen through ifDarkLight.
      val iconColor = if (isButtonColorLight) MNColor.grey_1 ifDarkLight MNColor.semantic_placeholder
      else MNColor.white ifDarkLight MNColor.semantic_placeholder

      supportImageTintList = ColorStateList.valueOf(iconColor.get(this))
    }
  }

  /**
   * These callbacks call hide and show on the button rather than changing the root view's
   * visibility.
   */
  override fun onVisibilityGone() {
    b.floatingActionButton.hide()
  }

  override fun onVisibilityShown() {
    b.floatingActionButton.show()
  }
}
