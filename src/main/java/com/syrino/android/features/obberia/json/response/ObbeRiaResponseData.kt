/*
 * Gson-parsed reply holding the rewritten text under the "text" key.
 */
package com.syrino.android.features.obberia.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The enhanced text.
 */
class ObbeRiaResponseData : JsonData() {
    @SerializedName("text")
    @JvmField var text: String = ""

    /**
     * Empty when the server sent no text or an empty one.
     */
    override fun isEmpty(): Boolean = text.isEmpty()
}
