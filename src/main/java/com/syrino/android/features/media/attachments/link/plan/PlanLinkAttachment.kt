package com.syrino.android.features.media.attachments.link.plan

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.base.LinkAttachment

/**
 * A link to a plan that can be bought.
 */
class PlanLinkAttachment(link: EmbeddedLinkData) : LinkAttachment(link) {
    companion object {
        @JvmStatic
        fun create(link: EmbeddedLinkData): PlanLinkAttachment = PlanLinkAttachment(link)
    }
}
