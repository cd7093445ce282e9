package com.syrino.android.features.media.attachments.link.poll

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.Tag
import com.syrino.android.features.media.attachments.link.base.RemovableLinkAttachmentView

/**
 * A view of a poll link, full-size or small.
 */
interface PollLinkAttachmentView : RemovableLinkAttachmentView {
    fun setBackgroundColor(spaceTag: Tag)

    fun setQuestion(text: String)

    fun setBadge(tag: Tag)

    /** Fills the view from [model]: the poll's question, in the colours of the network. */
    fun setWithPollLinkAttachment(model: PollLinkAttachmentModel) {
        val networkTag = Tag.from(Network.current())
        setBackgroundColor(networkTag)
        setQuestion(model.pollLinkAttachment.title)
        setBadge(networkTag)
        setOnRemoveListener(model.onRemoveAttachment)
        toggleRemoveLink(model.allowEdit)
    }
}
