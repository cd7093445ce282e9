package com.syrino.android.features.media.attachments.link.space

import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * Shows a space link attachment in its small or full-size layout, as the model's size asks.
 */
class SpaceLinkAttachmentComposite(
    model: SpaceLinkAttachmentModel
) : BaseCompositeComponent<SpaceLinkAttachmentComposite, SpaceLinkAttachmentModel>(model) {
    private val defaultComponent = SpaceLinkAttachmentDefaultComponent(model)
    private val smallComponent = SpaceLinkAttachmentSmallComponent(model)

    override fun onSetupComponents() {}

    override fun onPopulateView() {
        clearAllComponents()
        addComponent(if (model.isSmall) smallComponent else defaultComponent)
    }
}
