/*
 * Shows one image attachment: the frame follows the image's ratio, the image loads with the
 * model's placeholder, and an upload bar tracks the model's progress. onPopulateView sets
 * everything, while progress changes arrive through onPropertyChanged and refresh only the bar.
 */
package com.syrino.android.features.media.attachments.image

import android.view.View
import app.live.BroadcastDialogAction
import com.syrino.android.R
import com.syrino.android.databinding.ComponentImageAttachmentBinding
import com.syrino.android.extensions.updateConstraints
import com.syrino.android.extensions.visible
import com.syrino.android.features.media.attachments.BaseAttachmentModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * An image attachment, with its upload progress while it uploads and a remove button while edited.
 */
class ImageAttachmentComponent(model: ImageAttachmentModel) : BaseComponent<ImageAttachmentComponent, ImageAttachmentModel>(model) {
    val binding: ComponentImageAttachmentBinding by AutoComponentViewBinding(this) { ComponentImageAttachmentBinding.bind(it) }

    /** Width over height of the attached image (the thumbnail's constraint ratio). */
    val aspectRatio: Float
        get() = model.imageAttachment.aspectRatio

    override fun getLayoutResource(): Int = R.layout.component_image_attachment

    override fun onInitializeLayout(view: View) {
        // Unlike the file component, every tap signals the model's click, with no fallback action
        // when no handler is set.
        binding.root.setOnClickListener { model.signalClick() }
        binding.removeButton.setOnClickListener { model.onRemoveAttachment?.run() }
    }

    override fun onPopulateView() {
        // The frame takes the image's ratio (BroadcastDialogAction kind 6 sets thumbnail_view's ratio).
        binding.root.updateConstraints { BroadcastDialogAction(this@ImageAttachmentComponent, 6).invoke(this) }
        binding.image.load(model.imageAttachment.imageUrl, model.preloadPlaceholderDrawableRes)
        binding.removeButton.visible(model.allowEdit)
        // Called here as well, so a newly populated view shows the current progress rather than
        // the layout's.
        updateProgress()
    }

    override fun onPropertyChanged(property: String) {
        // The hasRootView check keeps updateProgress from touching the binding before a view
        // exists; any other property goes to super unchanged.
        if (property == BaseAttachmentModel.CURRENT_PROGRESS_PROPERTY && hasRootView()) updateProgress()
        else super.onPropertyChanged(property)
    }

    private fun updateProgress() {
        binding.uploadProgress.visible(model.hasUploadProgress)
        binding.uploadProgress.progress = model.uploadProgress
    }
}
