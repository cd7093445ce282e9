package com.syrino.android.features.web3.models.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A crypto wallet linked to the member's account; [isSelected] marks the one picked in a list.
 */
class Wallet : JsonData() {
    @SerializedName("id")
    @JvmField var id: Long = 0

    @SerializedName("address")
    @JvmField var address: String = ""

    @SerializedName("provider")
    @JvmField var provider: String = ""

    @SerializedName("provider_image_url")
    @JvmField var providerImageUrl: String = ""

    @Transient
    @JvmField var isSelected: Boolean = false

    /** The address cut to its first 6 and last 4 characters, e.g. "0x12ab…9f3c". */
    val shortAddress: String
        get() = if (address.length <= 10) address else "${address.take(6)}…${address.takeLast(4)}"

    override fun isEmpty(): Boolean = address.isEmpty()
}
