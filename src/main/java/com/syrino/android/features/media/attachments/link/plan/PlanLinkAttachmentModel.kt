/*
 * Gives the plan link components and PlanLinkAttachmentView their attachment typed as a plan link.
 */
package com.syrino.android.features.media.attachments.link.plan

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.base.LinkAttachmentModel

/**
 * Model of the plan link attachment components.
 */
class PlanLinkAttachmentModel : LinkAttachmentModel<PlanLinkAttachmentModel>() {
    /**
     * Any other type yields a new one over a default EmbeddedLinkData, rebuilt on each read.
     */
    val planLinkAttachment: PlanLinkAttachment
        get() = attachment as? PlanLinkAttachment ?: PlanLinkAttachment(EmbeddedLinkData())
}
