package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName

/**
 * Names a member, e.g. the one to follow; the id goes as a string.
 */
class MemberBody(
    @SerializedName("member_id")
    val memberId: String,
)
