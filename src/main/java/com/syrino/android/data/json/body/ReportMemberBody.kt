package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName

/**
 * A report (or block) of a member, optionally about something they posted: the context's type and
 * id (e.g. a post or comment).
 */
class ReportMemberBody(
    @SerializedName("block_member_type")
    val blockMemberType: String,
    @SerializedName("context_type")
    val contextType: String?,
    @SerializedName("context_id")
    val contextId: Long?,
)
