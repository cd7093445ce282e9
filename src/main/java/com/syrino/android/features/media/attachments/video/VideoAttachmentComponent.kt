/*
 * Shows a video attachment from the model's attachment and style. onInitializeLayout wires the
 * taps and the captions switch to model callbacks once. onPopulateView sets the thumbnail, the
 * playback state and the edit controls. onPropertyChanged refreshes only the upload progress when
 * the model reports a change to it.
 */
package com.syrino.android.features.media.attachments.video

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentVideoAttachmentBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A video attachment shown as its thumbnail with a play button, or a processing note while the
 * video is being transcoded. While edited, it offers to remove it, to switch captions and to
 * replace the thumbnail.
 */
class VideoAttachmentComponent(model: VideoAttachmentModel) : BaseComponent<VideoAttachmentComponent, VideoAttachmentModel>(model) {
    private val binding: ComponentVideoAttachmentBinding by AutoComponentViewBinding(this) { ComponentVideoAttachmentBinding.bind(it) }
    /**
     * This flag is set while onPopulateView writes isChecked, so that programmatic change is not
     * reported back as the member toggling captions.
     */
    private var isPopulatingCaptions = false

    override fun getLayoutResource(): Int = R.layout.component_video_attachment

    override fun onInitializeLayout(view: View) {
        binding.root.setOnClickListener { model.signalClick() }
        binding.removeButton.setOnClickListener { model.onRemoveAttachment?.run() }
        binding.replaceThumbnailButton.setOnClickListener { model.onReplaceThumbnailClicked?.run() }
        binding.captionsSwitch.setOnCheckedChangeListener { _, checked -> if (!isPopulatingCaptions) model.onVideoCaptionsEnabled?.accept(checked) }
    }

    override fun onPopulateView() {
        val attachment = model.videoAttachment
        val style = model.componentStyle
        binding.thumbnailImage.load(attachment.thumbnail.imageUrl)
        // The play button and the processing note exclude each other: exactly one shows, depending
        // on isProcessing.
        binding.playButton.visible(!attachment.isProcessing)
        binding.processingLayout.visible(attachment.isProcessing)
        binding.removeButton.visible(model.allowEdit)
        // The switch needs edit mode, a style that offers captions and a listener; any of the
        // three missing hides it.
        binding.captionsSwitch.visible(model.allowEdit && style.showsCaptionsOption && model.onVideoCaptionsEnabled != null)
        isPopulatingCaptions = true
        binding.captionsSwitch.isChecked = attachment.isCaptionsEnabled
        isPopulatingCaptions = false
        // Same three-part condition as the captions switch; the comment style turns this option
        // off.
        binding.replaceThumbnailButton.visible(model.allowEdit && style.showsReplaceThumbnailOption && model.onReplaceThumbnailClicked != null)
        binding.uploadProgress.visible(model.hasUploadProgress)
        binding.uploadProgress.progress = model.uploadProgress
    }

    override fun onPropertyChanged(property: String) {
        // A progress change updates only the bar, with no full repopulate. The hasRootView check
        // avoids touching the binding before the view exists, and every other property falls
        // through to the base handling.
        if (property == com.syrino.android.features.media.attachments.BaseAttachmentModel.CURRENT_PROGRESS_PROPERTY && hasRootView()) {
            binding.uploadProgress.visible(model.hasUploadProgress)
            binding.uploadProgress.progress = model.uploadProgress
        }
        else super.onPropertyChanged(property)
    }
}
