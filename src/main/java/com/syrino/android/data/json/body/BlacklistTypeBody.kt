package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.BlacklistTypes

/**
 * Why a post is hidden for the user (muted or not interesting).
 */
class BlacklistTypeBody(
    @SerializedName("blacklist_type")
    val blacklistType: BlacklistTypes,
)
