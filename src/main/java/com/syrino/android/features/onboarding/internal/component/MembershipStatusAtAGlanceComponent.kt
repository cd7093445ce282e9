/*
 * Shows the membership status row. The view binding is created on demand from the component's
 * view. The chevron is painted once, when the layout is initialized. Each populate pass then sets
 * the status label's visibility and text from the model.
 */
package com.syrino.android.features.onboarding.internal.component

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentMembershipStatusAtAGlanceBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class MembershipStatusAtAGlanceComponent(model: MembershipStatusAtAGlanceModel
) : BaseComponent<MembershipStatusAtAGlanceComponent, MembershipStatusAtAGlanceModel>(model) {

  val binding: ComponentMembershipStatusAtAGlanceBinding by AutoComponentViewBinding(this) {
    ComponentMembershipStatusAtAGlanceBinding.bind(it)
  }
  override fun getLayoutResource(): Int =
    R.layout.component_membership_status_at_a_glance


  override fun onInitializeLayout(view: View) {
    // Painting happens at layout initialization rather than on every populate. The colour is
    // whichever of the two values ifDarkLight returns.
    ColorPainter.paint(binding.chevron, ifDarkLight(2131099891, 2131100642))
  }

  /**
   * Left empty, because every model-driven update happens in onPopulateView.
   */
  override fun onRenderLayout() {}

  override fun onPopulateView() {
    // The label's visibility follows hasStatusText(), and the action receives the label and copies
    // statusText into it.
    binding.statusLabel.toggleVisibilityWithAction(
        model.hasStatusText(),
        { it.text = model.statusText })
  }
}
