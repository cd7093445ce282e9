package com.syrino.android.features.migration.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * Answer to a verification-email request: the address the email was sent to.
 */
class EmailValidationData : JsonData() {
    @SerializedName("email")
    var email: String = ""

    override fun isEmpty(): Boolean = email.isEmpty()
}
