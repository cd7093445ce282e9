/*
 * Builds the JSON request body for one custom field from its model. It fills only the part that
 * matches the field's response type: dropdown types send segments, text types send an answer, and
 * a null, badge or tag type sends neither.
 */
package com.syrino.android.features.customfields.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.customfields.models.CustomField

class CustomFieldBody(customField: CustomField) {
    @SerializedName("id") val customFieldId = customField.id
    @SerializedName("answer") var answer: CustomFieldTextAnswerBody? = null
        private set
    @SerializedName("segments") var segments: List<SegmentBody>? = null
        private set

    init {
        when (customField.responseType) {
            null,
            ResponseType.BADGE,
            ResponseType.TAG,
            -> {}
            ResponseType.DROPDOWN_SINGLE_SELECT,
            ResponseType.DROPDOWN_MULTI_SELECT,
            -> {
                segments = buildList {
                    for (segment in customField.segments) {
                        // Custom segments are sent by title and all others by id, so each
                        // SegmentBody carries only one of the two.
                        if (segment.isCustom) add(SegmentBody(title = segment.title))
                        else add(SegmentBody(id = segment.id))
                    }
                }
            }
            ResponseType.SHORT_TEXT,
            ResponseType.LONG_TEXT,
            -> answer = CustomFieldTextAnswerBody(customField.textAnswer)
        }
    }
}
