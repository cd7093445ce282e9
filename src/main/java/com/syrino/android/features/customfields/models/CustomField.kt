package com.syrino.android.features.customfields.models

import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.data.models.CustomFieldImpl
import com.syrino.android.data.models.User
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.customfields.json.CustomFieldData
import java.io.Serializable

/**
 * A member's custom field (a profile question) with the member's answer: [textAnswer] for text
 * fields, the chosen [segments] for dropdowns.
 */
interface CustomField : Serializable {
    val id: Long
    val title: String
    val description: String
    val placeholder: String
    val responseType: ResponseType?
    var textAnswer: String
    val maxCharacters: Int
    val maxResponses: Int
    val allowAdHoc: Boolean
    val totalMemberships: Int
    val segments: ListIndexablePageableModel<Segment>

    /** Stores a new text answer on the current user, to be saved with the user's next commit. */
    fun saveTextAnswer(answer: String) {
        User.current().updateTextCustomField(this, answer)
    }

    fun getGalteTroSelectionKey(): Long = id

    companion object {
        @JvmField
        val EMPTY: CustomField = CustomFieldImpl(0L, CustomFieldData())
    }
}
