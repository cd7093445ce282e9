package com.syrino.android.features.customfields.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.customfields.constants.ResponseType

/**
 * A custom field as the server sends it, with the member's answer: the text answer for text
 * fields, the chosen segments for dropdowns.
 */
class CustomFieldData : CustomFieldThinData() {
    @SerializedName("description")
    @JvmField var description: String = ""

    @SerializedName("placeholder")
    @JvmField var placeholder: String = ""

    @SerializedName("response_type")
    @JvmField var responseType: ResponseType? = null

    @SerializedName("answer")
    @JvmField var textAnswer: String = ""

    @SerializedName("max_characters")
    @JvmField var maxCharacters: Int = 0

    @SerializedName("max_responses")
    @JvmField var maxResponses: Int = 0

    @SerializedName("allow_ad_hoc")
    @JvmField var allowAdHoc: Boolean = false

    @SerializedName("total_memberships")
    @JvmField var totalMemberships: Int = 0

    @SerializedName("segments")
    @JvmField var segments: List<SegmentData> = emptyList()
}
