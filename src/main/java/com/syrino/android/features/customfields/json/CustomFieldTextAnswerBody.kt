/*
 * Wraps a custom field's text answer, serialized under the "text" key.
 */
package com.syrino.android.features.customfields.json

import com.google.gson.annotations.SerializedName

data class CustomFieldTextAnswerBody(
    @SerializedName("text") val text: String
)
