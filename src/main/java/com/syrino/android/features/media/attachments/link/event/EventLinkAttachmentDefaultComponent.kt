/*
 * Wraps the larger embedded event link view as a clickable component. A tap on the root goes to
 * the model's handleClick. On populate, the model is handed to the embedded view's
 * setWithEventLinkAttachment.
 */
package com.syrino.android.features.media.attachments.link.event

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentEventLinkAttachmentBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class EventLinkAttachmentDefaultComponent(
    model: EventLinkAttachmentModel
) : BaseComponent<EventLinkAttachmentDefaultComponent, EventLinkAttachmentModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentEventLinkAttachmentBinding.bind(it) }

    override fun getLayoutResource() = R.layout.component_event_link_attachment

    override fun onInitializeLayout(view: View) {
        // The model is read when the click fires, not when the listener is set.
        val onClick = { model.handleClick() }
        binding.root.setOnClickListener { onClick() }
    }

    override fun onPopulateView() {
        binding.embeddedLinkView.setWithEventLinkAttachment(model)
    }

    /**
     * Intentionally empty; content is set in onPopulateView.
     */
    override fun onRenderLayout() {}
}
