/*
 * Turns the model's list of membership status steps into child step components and rebuilds the
 * whole list on each populate pass. The setup and layout hooks do nothing, so all the work happens
 * in onPopulateView.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components

import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class ExternalMembershipStatusComposite(model: ExternalMembershipStatusModel)
    : BaseCompositeComponent<ExternalMembershipStatusComposite, ExternalMembershipStatusModel>(model) {
  override fun onSetupComponents() {}

  override fun onRenderLayout() {}

  override fun onPopulateView() {
    // Clearing first stops repeated populate calls from appending duplicate rows.
    clearAllComponents()

    model.steps.forEach { membershipStatusStep ->
      val itemModel = ExternalMembershipStatusStepModel().apply {
        this.updateFromMembershipStatusStep(membershipStatusStep)
        // Each row's click handler captures its own step, so a tap dispatches the step that row
        // was built from.
        onClickHandler = { dispatchStepOnClick(membershipStatusStep) }
      }

      val itemComponent = ExternalMembershipStatusStepComponent(itemModel)
        .withBottomMargin(resolveDimen(2131167033))

      addComponent(itemComponent)
    }
  }
}
