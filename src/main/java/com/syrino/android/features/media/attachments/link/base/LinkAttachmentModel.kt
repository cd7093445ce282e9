package com.syrino.android.features.media.attachments.link.base

import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.media.attachments.BaseAttachmentModel

/**
 * Model of a link attachment component. A tap goes to the click handler set on the model, or opens
 * the link when none is set.
 */
abstract class LinkAttachmentModel<M : LinkAttachmentModel<M>> : BaseAttachmentModel<M>() {
    protected val linkAttachment: LinkAttachment?
        get() = attachment as? LinkAttachment

    fun handleClick() {
        if (hasClickHandler()) signalClick() else linkAttachment?.url?.takeIf { it.isNotBlank() }?.let { AppUtil.launchBrowser(it) }
    }

    /** Handles a tap, then runs [after]. */
    fun onClick(after: () -> Unit = {}) {
        handleClick()
        after()
    }
}
