package com.syrino.android.features.obberia.json.request

import com.google.gson.annotations.SerializedName

/**
 * Text to enhance and the kind of enhancement (the id of one of ObbeRiaTypes).
 */
class ObbeRiaRequestBody(
    @SerializedName("text") val text: String,
    @SerializedName("type_id") val typeId: Int,
)
