package com.syrino.android.features.media.attachments.link.plan

import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * Shows a plan link attachment in its small or full-size layout, as the model's size asks.
 */
class PlanLinkAttachmentComposite(
    model: PlanLinkAttachmentModel
) : BaseCompositeComponent<PlanLinkAttachmentComposite, PlanLinkAttachmentModel>(model) {
    private val defaultComponent = PlanLinkAttachmentDefaultComponent(model)
    private val smallComponent = PlanLinkAttachmentSmallComponent(model)

    override fun onSetupComponents() {}

    override fun onPopulateView() {
        clearAllComponents()
        addComponent(if (model.isSmall) smallComponent else defaultComponent)
    }
}
