/*
 * Draws one external link in the full-size layout from the model's attachment. Taps go to the
 * model's handleClick, which uses a click handler if one is set, or else opens a non-blank URL in
 * the browser.
 */
package com.syrino.android.features.media.attachments.link.external

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentExternalLinkAttachmentBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * External link attachment in the default layout: preview image, title and description; the remove
 * button shows while the attachment is edited.
 */
class ExternalLinkAttachmentDefaultComponent(
    model: ExternalLinkAttachmentModel
) : BaseComponent<ExternalLinkAttachmentDefaultComponent, ExternalLinkAttachmentModel>(model) {
    private val binding by AutoComponentViewBinding(this) { ComponentExternalLinkAttachmentBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_external_link_attachment

    override fun onInitializeLayout(view: View) {
        // This also runs in edit mode, so a tap on a link being edited can still open it.
        binding.root.setOnClickListener { model.handleClick() }
        binding.linkRemoveButton.setOnClickListener { model.onRemoveAttachment?.run() }
    }

    override fun onPopulateView() {
        // When the model holds another type, this falls back to an attachment over default link
        // data.
        val attachment = model.externalLinkAttachment
        binding.linkTitle.text = attachment.title
        // A blank description hides its line.
        binding.linkDescription.visible(attachment.description.isNotBlank())
        binding.linkDescription.text = attachment.description
        binding.linkImage.visible(attachment.imageUrl.isNotBlank())
        // A blank image URL hides the image view and skips load, so no request is made for it.
        if (attachment.imageUrl.isNotBlank()) binding.linkImage.load(attachment.imageUrl)
        binding.linkRemoveButton.visible(model.allowEdit)
    }
}
