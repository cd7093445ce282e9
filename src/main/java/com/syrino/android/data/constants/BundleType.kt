package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

/**
 * Whether a bundle grants access to one space or several, inside the network or outside it.
 */
enum class BundleType {
    @SerializedName("internal_single")
    INTERNAL_SINGLE,
    @SerializedName("internal_multiple")
    INTERNAL_MULTIPLE,
    @SerializedName("external_single")
    EXTERNAL_SINGLE,
    @SerializedName("external_multiple")
    EXTERNAL_MULTIPLE,
}
