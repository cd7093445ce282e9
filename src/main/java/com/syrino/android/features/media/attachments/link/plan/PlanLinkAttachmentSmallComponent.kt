/*
 * Builds the compact list component for a PlanLinkAttachmentModel from
 * component_plan_link_small_attachment. Taps anywhere on the root call model.onClick(), and
 * populating passes the model to the embedded small plan link view.
 */
package com.syrino.android.features.media.attachments.link.plan

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPlanLinkSmallAttachmentBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class PlanLinkAttachmentSmallComponent : BaseComponent<PlanLinkAttachmentSmallComponent, PlanLinkAttachmentModel> {
  /**
   * This binding is created from the View handed to the lambda, so it is usable only after the
   * component's layout exists.
   */
  private val viewBinding by AutoComponentViewBinding(this) { ComponentPlanLinkSmallAttachmentBinding.bind(it) }

  constructor(model: PlanLinkAttachmentModel) : super(model)

  override fun getLayoutResource(): Int {
    return R.layout.component_plan_link_small_attachment
  }

  /**
   * Nothing happens at render time, because setup and population live in the other two hooks.
   */
  override fun onRenderLayout() {}

  override fun onInitializeLayout(view: View) {
    viewBinding.root.setOnClickListener { model.onClick() }
  }

  override fun onPopulateView() {
    val view = viewBinding.embeddedLinkSmallView
    view.setWithPlanLinkAttachment(model)
  }
}
