package com.syrino.android.features.media.attachments.link.internal

import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * Shows a internal link attachment in its small or full-size layout, as the model's size asks.
 */
class InternalLinkAttachmentComposite(
    model: InternalLinkAttachmentModel
) : BaseCompositeComponent<InternalLinkAttachmentComposite, InternalLinkAttachmentModel>(model) {
    private val defaultComponent = InternalLinkAttachmentDefaultComponent(model)
    private val smallComponent = InternalLinkAttachmentSmallComponent(model)

    override fun onSetupComponents() {}

    override fun onPopulateView() {
        clearAllComponents()
        addComponent(if (model.isSmall) smallComponent else defaultComponent)
    }
}
