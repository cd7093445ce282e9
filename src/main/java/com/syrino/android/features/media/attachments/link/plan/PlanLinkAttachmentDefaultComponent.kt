/*
 * Wraps a PlanLinkAttachmentModel in a list component that inflates
 * component_plan_link_attachment. Taps anywhere on the root call model.onClick(), and populating
 * hands the whole model to the embedded plan link view.
 */
package com.syrino.android.features.media.attachments.link.plan

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPlanLinkAttachmentBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class PlanLinkAttachmentDefaultComponent : BaseComponent<PlanLinkAttachmentDefaultComponent, PlanLinkAttachmentModel> {
  /**
   * The binding is built from the View passed to the lambda, so it relies on the component's
   * layout having been inflated before it is used.
   */
  private val viewBinding by AutoComponentViewBinding(this) { ComponentPlanLinkAttachmentBinding.bind(it) }

  constructor(model: PlanLinkAttachmentModel) : super(model)

  override fun getLayoutResource(): Int {
    return R.layout.component_plan_link_attachment
  }

  /**
   * No render-time work is needed here.
   */
  override fun onRenderLayout() {}

  override fun onInitializeLayout(view: View) {
    viewBinding.root.setOnClickListener { model.onClick() }
  }

  override fun onPopulateView() {
    val view = viewBinding.embeddedLinkView
    view.setWithPlanLinkAttachment(model)
  }
}
