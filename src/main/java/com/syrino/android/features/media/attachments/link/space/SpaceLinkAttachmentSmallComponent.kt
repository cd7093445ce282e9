/*
 * Shows a space link attachment in the small layout. It matches the default component in every
 * step and differs only in its layout resource and binding class. Listeners are wired once, and
 * each populate reads the model again.
 */
package com.syrino.android.features.media.attachments.link.space

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSpaceLinkSmallAttachmentBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Space link attachment in the small layout: preview image, title and description; the remove
 * button shows while the attachment is edited.
 */
class SpaceLinkAttachmentSmallComponent(
    model: SpaceLinkAttachmentModel
) : BaseComponent<SpaceLinkAttachmentSmallComponent, SpaceLinkAttachmentModel>(model) {
    private val binding by AutoComponentViewBinding(this) { ComponentSpaceLinkSmallAttachmentBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_space_link_small_attachment

    override fun onInitializeLayout(view: View) {
        // A tap anywhere on the card hands the click to the model.
        binding.root.setOnClickListener { model.handleClick() }
        binding.linkRemoveButton.setOnClickListener { model.onRemoveAttachment?.run() }
    }

    override fun onPopulateView() {
        val attachment = model.spaceLinkAttachment
        binding.linkTitle.text = attachment.title
        // A blank description is hidden rather than shown as an empty line.
        binding.linkDescription.visible(attachment.description.isNotBlank())
        binding.linkDescription.text = attachment.description
        binding.linkImage.visible(attachment.imageUrl.isNotBlank())
        // The image loads only for a non-blank URL, which keeps the hidden image view from making
        // requests.
        if (attachment.imageUrl.isNotBlank()) binding.linkImage.load(attachment.imageUrl)
        // The remove button shows only while the model allows editing.
        binding.linkRemoveButton.visible(model.allowEdit)
    }
}
