package com.syrino.android.features.media.attachments.link.plan

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.media.attachments.link.base.RemovableLinkAttachmentView

/**
 * A view of a plan link, full-size or small.
 */
interface PlanLinkAttachmentView : RemovableLinkAttachmentView {
    fun setTitle(text: String)

    fun setImage(url: String)

    fun setAvatars(avatarUrls: List<String>)

    fun setPrice(price: MNString)

    /** Fills the view from [model]; the link's description carries the plan's price. */
    fun setWithPlanLinkAttachment(model: PlanLinkAttachmentModel) {
        val attachment = model.planLinkAttachment
        setTitle(attachment.title)
        setImage(attachment.imageUrl)
        setAvatars(listOf(attachment.imageUrl).filter { it.isNotBlank() })
        setPrice(MNString.fromString(attachment.description))
        setOnRemoveListener(model.onRemoveAttachment)
        toggleRemoveLink(model.allowEdit)
    }
}
