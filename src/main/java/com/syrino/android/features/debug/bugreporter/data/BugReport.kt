package com.syrino.android.features.debug.bugreporter.data

import java.io.Serializable

/**
 * A bug report: what went wrong, in the reporter's words, and the files that go with it.
 */
class BugReport(
    var summary: String = "",
    var description: String = "",
) : Serializable {
    private val attachmentList = ArrayList<BugAttachment>()

    val attachments: List<BugAttachment> get() = attachmentList

    fun attachFile(attachment: BugAttachment) {
        attachmentList.add(attachment)
    }
}
