package com.syrino.android.features.reactions.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.MemberData

/**
 * A member and the emoji they reacted with, one row of a reaction's member list.
 */
class UsersReactionsData : JsonData() {
    @SerializedName("user")
    @JvmField
    var user: MemberData = MemberData()

    @SerializedName("emoji")
    @JvmField
    var emoji: String = ""

    override fun isEmpty(): Boolean = user.isEmpty()
}
