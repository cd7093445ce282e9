package com.syrino.android.features.customfields.constants

import com.google.gson.annotations.SerializedName

/**
 * How a custom field is answered; [typeName] is the name the server uses.
 */
enum class ResponseType(val typeName: String) {
    @SerializedName("badge") BADGE("badge"),
    @SerializedName("tag") TAG("tag"),
    @SerializedName("dropdown_single_select") DROPDOWN_SINGLE_SELECT("dropdown_single_select"),
    @SerializedName("dropdown_multi_select") DROPDOWN_MULTI_SELECT("dropdown_multi_select"),
    @SerializedName("short_text") SHORT_TEXT("short_text"),
    @SerializedName("long_text") LONG_TEXT("long_text");

    /** A segment made from a custom field's answer (a dropdown choice), not a badge or a tag. */
    val isCustomFieldSegment: Boolean
        get() = this == DROPDOWN_SINGLE_SELECT || this == DROPDOWN_MULTI_SELECT
}
