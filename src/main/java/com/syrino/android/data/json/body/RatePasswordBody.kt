package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName

/**
 * A password to rate for strength; the email lets the server reject passwords built from it.
 */
class RatePasswordBody(
    @SerializedName("email")
    val email: String,
    @SerializedName("password")
    val password: String,
)
