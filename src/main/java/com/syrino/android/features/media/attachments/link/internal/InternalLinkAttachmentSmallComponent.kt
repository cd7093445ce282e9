/*
 * Draws one internal link in the small layout from the model's attachment. Taps go to the model's
 * handleClick, which uses a click handler if one is set, or else opens a non-blank URL in the
 * browser.
 */
package com.syrino.android.features.media.attachments.link.internal

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentInternalLinkSmallAttachmentBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Internal link attachment in the small layout: preview image, title and description; the remove
 * button shows while the attachment is edited.
 */
class InternalLinkAttachmentSmallComponent(
    model: InternalLinkAttachmentModel
) : BaseComponent<InternalLinkAttachmentSmallComponent, InternalLinkAttachmentModel>(model) {
    private val binding by AutoComponentViewBinding(this) { ComponentInternalLinkSmallAttachmentBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_internal_link_small_attachment

    override fun onInitializeLayout(view: View) {
        // This runs in edit mode as well, so tapping a link being edited may still open it.
        binding.root.setOnClickListener { model.handleClick() }
        binding.linkRemoveButton.setOnClickListener { model.onRemoveAttachment?.run() }
    }

    override fun onPopulateView() {
        // When the model holds another type, this falls back to an attachment over default link
        // data.
        val attachment = model.internalLinkAttachment
        binding.linkTitle.text = attachment.title
        // The description line is hidden when the text is blank.
        binding.linkDescription.visible(attachment.description.isNotBlank())
        binding.linkDescription.text = attachment.description
        binding.linkImage.visible(attachment.imageUrl.isNotBlank())
        // A blank image URL hides the image view and skips load, so nothing is requested for it.
        if (attachment.imageUrl.isNotBlank()) binding.linkImage.load(attachment.imageUrl)
        binding.linkRemoveButton.visible(model.allowEdit)
    }
}
