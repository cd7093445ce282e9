package com.syrino.android.features.media.attachments.link.poll

import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * Shows a poll link attachment in its small or full-size layout, as the model's size asks.
 */
class PollLinkAttachmentComposite(
    model: PollLinkAttachmentModel
) : BaseCompositeComponent<PollLinkAttachmentComposite, PollLinkAttachmentModel>(model) {
    private val defaultComponent = PollLinkAttachmentDefaultComponent(model)
    private val smallComponent = PollLinkAttachmentSmallComponent(model)

    override fun onSetupComponents() {}

    override fun onPopulateView() {
        clearAllComponents()
        addComponent(if (model.isSmall) smallComponent else defaultComponent)
    }
}
