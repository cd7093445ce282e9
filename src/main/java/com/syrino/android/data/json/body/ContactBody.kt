package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName

/**
 * A contact from the phone's address book, to invite: found by email or by phone number.
 */
class ContactBody private constructor(
    @SerializedName("name")
    val name: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("photo_uri")
    val photoUri: String,
) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(name: String?, email: String?, phone: String? = null, photoUri: String? = null): ContactBody =
            ContactBody(name.orEmpty(), email.orEmpty(), phone.orEmpty(), photoUri.orEmpty())
    }
}
