/*
 * Shows one file attachment from its model and routes taps. A click handler set on the model wins;
 * otherwise a tap starts a background download, unless the model is in edit mode.
 */
package com.syrino.android.features.media.attachments.file

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentFileAttachmentBinding
import com.syrino.android.extensions.visible
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A file attachment: its name and type; a tap downloads it unless the attachment is being edited.
 */
class FileAttachmentComponent(model: FileAttachmentModel) : BaseComponent<FileAttachmentComponent, FileAttachmentModel>(model) {
    private val binding: ComponentFileAttachmentBinding by AutoComponentViewBinding(this) { ComponentFileAttachmentBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_file_attachment

    override fun onInitializeLayout(view: View) {
        // With no click handler and allowEdit set, a tap does nothing, and the remove button is
        // the only action left.
        binding.root.setOnClickListener {
            if (model.hasClickHandler()) model.signalClick()
            else if (!model.allowEdit) AssetHandler.downloadFileInBackground(FileAttachment.asAssetData(model.fileAttachment))
        }
        binding.removeButton.setOnClickListener { model.onRemoveAttachment?.run() }
    }

    override fun onPopulateView() {
        // fileAttachment falls back to an attachment over an empty AssetData when the model holds
        // another type, so these reads never fail on a cast.
        val attachment = model.fileAttachment
        binding.fileNameText.text = attachment.fileName
        binding.fileTypeText.text = attachment.subtitle.get(viewContext)
        binding.fileIcon.setColorFilter(attachment.iconColor.get(viewContext))
        // The remove button shows in exactly the mode in which taps stop downloading.
        binding.removeButton.visible(model.allowEdit)
    }
}
