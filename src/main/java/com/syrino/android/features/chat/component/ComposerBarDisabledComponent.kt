/*
 * Shows the model's message text on a background whose colour ifDarkLight picks from gray_700 and
 * surfaceMuted. The colour is applied in onInitializeLayout and the text in onPopulateView.
 */
package com.syrino.android.features.chat.component

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentComposerBarDisabledBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintBackground
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ComposerBarDisabledComponent(model: ComposerBarDisabledModel) : BaseComponent<ComposerBarDisabledComponent, ComposerBarDisabledModel>(model) {
  private val binding by AutoComponentViewBinding(this) { ComponentComposerBarDisabledBinding.bind(it) }

  override fun getLayoutResource(): Int = R.layout.component_composer_bar_disabled

  /**
   * This component has no render-time styling, so the body is empty.
   */
  override fun onRenderLayout() {

  }

  override fun onInitializeLayout(view: View) {
    binding.disabledMessage.paintBackground(ifDarkLight(R.color.gray_700, R.color.surfaceMuted))
  }

  override fun onPopulateView() {
    // The text is re-read from the model on each populate, so a changed message shows after the
    // next populateView.
    binding.disabledMessage.text = model.message
  }
}
