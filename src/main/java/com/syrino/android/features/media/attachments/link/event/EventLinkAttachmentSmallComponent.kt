/*
 * Wraps the compact embedded event link view as a clickable component. A tap on the root goes to
 * the model's handleClick. On populate, the model is passed to the small view's
 * setWithEventLinkAttachment, the same call the larger event component makes.
 */
package com.syrino.android.features.media.attachments.link.event

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentEventLinkSmallAttachmentBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class EventLinkAttachmentSmallComponent(
    model: EventLinkAttachmentModel
) : BaseComponent<EventLinkAttachmentSmallComponent, EventLinkAttachmentModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentEventLinkSmallAttachmentBinding.bind(it) }

    override fun getLayoutResource() = R.layout.component_event_link_small_attachment

    override fun onInitializeLayout(view: View) {
        // The lambda reads the model at click time, so it follows whatever model the component
        // holds then.
        val onClick = { model.handleClick() }
        binding.root.setOnClickListener { onClick() }
    }

    override fun onPopulateView() {
        binding.embeddedLinkSmallView.setWithEventLinkAttachment(model)
    }

    /**
     * Intentionally empty; content is set in onPopulateView.
     */
    override fun onRenderLayout() {}
}
