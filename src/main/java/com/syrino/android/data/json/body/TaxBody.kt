package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName

/**
 * The billing address parts the tax of a purchase depends on, and the buyer's tax id if any.
 */
class TaxBody private constructor(
    @SerializedName("address_zip")
    val zipCode: String,
    @SerializedName("address_country")
    val countryCode: String,
    @SerializedName("tax_id")
    val taxId: String?,
) {
    companion object {
        @JvmStatic
        fun createForFetch(zipCode: String, countryCode: String, taxId: String?): TaxBody =
            TaxBody(zipCode, countryCode, taxId)
    }
}
