package com.syrino.android.features.media.attachments.link.event

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.Tag
import com.syrino.android.features.media.attachments.link.base.RemovableLinkAttachmentView
import java.time.ZonedDateTime

/**
 * A view of an event link, full-size or small.
 */
interface EventLinkAttachmentView : RemovableLinkAttachmentView {
    fun setBadge(tag: Tag)

    fun setTitle(text: String)

    fun setDate(dateTime: ZonedDateTime, hasTime: Boolean)

    fun setImage(url: String)

    /** Fills the view from [model]; the remove button shows while the attachment is edited. */
    fun setWithEventLinkAttachment(model: EventLinkAttachmentModel) {
        val attachment = model.eventLinkAttachment
        setBadge(Tag.from(Network.current()))
        setTitle(attachment.title)
        setImage(attachment.imageUrl)
        setOnRemoveListener(model.onRemoveAttachment)
        toggleRemoveLink(model.allowEdit)
    }
}
