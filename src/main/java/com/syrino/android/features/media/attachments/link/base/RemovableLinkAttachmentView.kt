package com.syrino.android.features.media.attachments.link.base

import com.syrino.android.app.callbacks.MNAction

/**
 * A link attachment view with a remove button, shown while the attachment is being edited.
 */
interface RemovableLinkAttachmentView {
    fun setOnRemoveListener(onClose: MNAction?)

    fun toggleRemoveLink(show: Boolean)
}
