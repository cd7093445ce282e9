/*
 * Shows the Compose reactions bar inside a view-based component by inflating compose_view_layout
 * and binding its ComposeView through AutoComponentViewBinding. Layout init and populate do
 * nothing; all drawing happens in onRenderLayout.
 */
package com.syrino.android.features.reactions.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.features.reactions.models.ReactionsBarWrapperModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ReactionsBarComponentWrapper(model: ReactionsBarWrapperModel) :
    BaseComponent<ReactionsBarComponentWrapper, ReactionsBarWrapperModel>(model) {

  private val b by AutoComponentViewBinding(this) { ComposeViewLayoutBinding.bind(rootView) }

  override fun getLayoutResource() = R.layout.compose_view_layout

  override fun onInitializeLayout(view: View) {
  }

  override fun onPopulateView() {}

  override fun onRenderLayout() {
    // reactionsBarModel.value is read inside the setContent lambda, and each render call replaces
    // the ComposeView's content with a bar built from that model.
    b.composeView.setContent {
      ReactionsBarComponent(model = model.reactionsBarModel.value)
    }
  }
}
