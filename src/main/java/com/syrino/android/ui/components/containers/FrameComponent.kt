package com.syrino.android.ui.components.containers

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentFrameBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A frame layout specifically designed as a component that wraps
 * other components for easy sharing of components within other
 * components.
 */
class FrameComponent(
  model: FrameModel
) : BaseComponent<FrameComponent, FrameModel>(model) {

  val b: ComponentFrameBinding by lazy { ComponentFrameBinding.bind(rootView) }

  override fun getLayoutResource(): Int = R.layout.component_frame

  public override fun onInitializeLayout(view: View) {}

  override fun onRenderLayout() {
    // NO-OP
  }

  override fun onPopulateView() {
    // The container is cleared before re-adding, so each populate pass shows only the current
    // model.components and never duplicates views from an earlier pass.
    val container = b.root
    container.removeAllViews()
    for (component in model.components) {
      container.addView(component.createView(inflater))
      // Each child renders after it is attached to the container.
      component.renderAndPopulate()
    }
  }
}
