/*
 * Shows one attachment by picking a child component from the runtime type of the model's
 * attachment. It then copies the parent model's shared settings onto that child's model and adds
 * the child as the only one in the composite. One child of each kind is built with the composite
 * and reused on every populate, so each pass overwrites the chosen child's state. Upload progress
 * changes go straight to the current child without repopulating. Video callbacks and style target
 * the video child whichever child is showing, and detaching clears the callbacks.
 */
package com.syrino.android.features.media.attachments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent
import com.syrino.android.features.media.attachments.file.FileAttachmentModel
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent
import com.syrino.android.features.media.attachments.image.ImageAttachmentModel
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachment
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachment
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentComposite
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachment
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentComposite
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachment
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentComposite
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachment
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentComposite
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachment
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentComposite
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachment
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentComposite
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentModel
import com.syrino.android.features.media.attachments.unsupported.UnsupportedAttachmentComponent
import com.syrino.android.features.media.attachments.unsupported.UnsupportedAttachmentModel
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentModel
import com.syrino.android.features.media.attachments.video.styles.VideoAttachmentComponentStyle
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class MediaAttachmentComposite(
    model: MediaAttachmentModel
) : BaseCompositeComponent<MediaAttachmentComposite, MediaAttachmentModel>(model) {

    /**
     * Each child and its model live as long as this composite; a populate only picks among them
     * and never creates new ones.
     */
    private val imageComponent = ImageAttachmentComponent(ImageAttachmentModel())
    private val externalLinkComposite = ExternalLinkAttachmentComposite(ExternalLinkAttachmentModel())
    private val internalLinkComposite = InternalLinkAttachmentComposite(InternalLinkAttachmentModel())
    private val videoComponent = VideoAttachmentComponent(VideoAttachmentModel())
    private val fileComponent = FileAttachmentComponent(FileAttachmentModel())
    private val collectionLinkComponent = CollectionLinkAttachmentComponent(CollectionLinkAttachmentModel())
    private val eventLinkComposite = EventLinkAttachmentComposite(EventLinkAttachmentModel())
    private val planLinkComposite = PlanLinkAttachmentComposite(PlanLinkAttachmentModel())
    private val pollLinkComposite = PollLinkAttachmentComposite(PollLinkAttachmentModel())
    private val spaceLinkComposite = SpaceLinkAttachmentComposite(SpaceLinkAttachmentModel())
    private val unsupportedComponent = UnsupportedAttachmentComponent(UnsupportedAttachmentModel())

    /**
     * This stays null until the first onPopulateView, then holds the child picked on the latest
     * pass.
     */
    var component: BaseComponent<*, out BaseAttachmentModel<*>>? = null
        private set

    override fun onPopulateView() {
        // Clearing first means the composite holds only the child picked on this pass, even when
        // the attachment type has changed since the last one.
        clearAllComponents()

        // The type checks run top to bottom and the first match wins, so an attachment of none of
        // these types is shown by the unsupported component.
        component = when (model.attachment) {
            is ImageAttachment -> imageComponent
            is ExternalLinkAttachment -> externalLinkComposite
            is InternalLinkAttachment -> internalLinkComposite
            is VideoAttachment -> videoComponent
            is FileAttachment -> fileComponent
            is CollectionLinkAttachment -> collectionLinkComponent
            is EventLinkAttachment -> eventLinkComposite
            is PlanLinkAttachment -> planLinkComposite
            is PollLinkAttachment -> pollLinkComposite
            is SpaceLinkAttachment -> spaceLinkComposite
            else -> unsupportedComponent
        }

        when {
            // Because children are reused, the handler is cleared when the parent has none;
            // otherwise a child could keep a handler from an earlier attachment. With a handler, a
            // tap on the child calls the parent model's handleClick.
            model.hasClickHandler() -> component?.model?.setOnClickHandler { model.handleClick(this) }
            else -> component?.model?.setOnClickHandler(null)
        }
        // Every shared setting is copied on each populate, overwriting values left on the reused
        // child by whatever it showed before.
        component?.model?.draftRepositoryKey = model.draftRepositoryKey
        component?.model?.attachment = model.attachment
        // The child's own setter clamps the value and marks its progress property as changed.
        component?.model?.uploadProgress = model.uploadProgress
        component?.model?.onRemoveAttachment = model.onRemoveAttachment
        component?.model?.hasRoundedCorners = model.hasRoundedCorners
        component?.model?.preloadPlaceholderDrawableRes = model.preloadPlaceholderDrawableRes
        component?.model?.size = model.size

        // The when above always assigns a child, so the value is non-null here; the cast to a
        // star-projected type only matches addComponent's parameter.
        addComponent(component as BaseComponent<*, *>)
    }

    /**
     * Child setup happens in onPopulateView, so this composite has no separate setup or layout
     * step.
     */
    override fun onSetupComponents() {}

    override fun onRenderLayout() {}

    /**
     * Only progress is handled here. Setting the parent's uploadProgress to 40 marks the property,
     * which lands here and sets the child's value to 40, so its hasUploadProgress becomes true.
     * All other properties go to the base handling.
     */
    override fun onPropertyChanged(property: String) {
        when (property) {
            BaseAttachmentModel.CURRENT_PROGRESS_PROPERTY -> component?.model?.uploadProgress = model.uploadProgress
            else -> super.onPropertyChanged(property)
        }
    }

    /**
     * The video callbacks are cleared before the base detach, so the video model stops holding the
     * caller's lambdas once the view is gone.
     */
    override fun onComponentViewDetached() {
        setOnVideoAttachmentReplaceThumbnailClicked(null)
        setOnVideoAttachmentCaptionsEnabled(null)

        super.onComponentViewDetached()
    }

    //======================================================================================
    // Component configuration
    //======================================================================================
    fun setOnVideoAttachmentCaptionsEnabled(onActionPerformed: MNConsumer<Boolean>?) {
        // This always acts on the video child, even while another child is shown, so the callback
        // is in place for any later video attachment.
        videoComponent.model.setOnVideoCaptionsEnabled(onActionPerformed)
    }

    fun setOnVideoAttachmentReplaceThumbnailClicked(onActionPerformed: MNAction?) {
        videoComponent.model.setOnReplaceThumbnailClicked(onActionPerformed)
    }

    /**
     * The style is set on the reused video child, so it lasts across populates until set again.
     */
    fun setVideoAttachmentComponentStyle(style: VideoAttachmentComponentStyle) {
        videoComponent.model.setComponentStyle(style)
    }

    companion object {
        /**
         * The radius is a single dimension resource value kept once in the companion object.
         */
        val roundedCornerRadius = CornerRadius.singleRes(R.dimen.base_sixteen_dp)
    }
}
