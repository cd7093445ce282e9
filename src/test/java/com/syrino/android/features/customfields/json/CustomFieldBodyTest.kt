/*
 * Checks how CustomFieldBody builds a request body from a custom field, choosing what to send by
 * response type. Dropdowns send segments, long text sends a text answer, and badges, tags or a
 * missing type send only the field id.
 */
package com.syrino.android.features.customfields.json

import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.CustomFieldImpl
import com.syrino.android.features.customfields.constants.ResponseType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CustomFieldBodyTest {
    /**
     * Every field gets id 42. The segmentIds become segments that carry only an id, and answer
     * fills textAnswer.
     */
    private fun field(type: ResponseType?, answer: String = "", vararg segmentIds: Long) =
        CustomFieldImpl(1L, CustomFieldData().apply {
            id = 42
            responseType = type
            textAnswer = answer
            segments = segmentIds.map { SegmentData().apply { id = it } }
        })

    @Test
    fun aDropdownAnswerSendsChosenSegmentsByIdAndNewOnesByTitle() {
        val dropdown = field(ResponseType.DROPDOWN_MULTI_SELECT, "", 7L, 9L)
        // The custom segment added here has a title but no id.
        dropdown.segments.items.add(SegmentImpl.createCustom("Knitting", ResponseType.DROPDOWN_MULTI_SELECT))

        val body = CustomFieldBody(dropdown)

        assertEquals(42L, body.customFieldId)
        // Existing segments 7 and 9 are sent by id with null titles. The custom segment has no id
        // and is sent by its title.
        assertEquals(listOf(7L, 9L, null), body.segments!!.map { it.id })
        assertEquals(listOf(null, null, "Knitting"), body.segments!!.map { it.title })
        assertNull(body.answer)
    }

    @Test
    fun aTextAnswerSendsOnlyTheTextAndBadgesOrTagsSendOnlyTheField() {
        val text = CustomFieldBody(field(ResponseType.LONG_TEXT, "I like boats", 7L))
        assertEquals(CustomFieldTextAnswerBody("I like boats"), text.answer)
        assertNull(text.segments)

        // The null type is included, and the "ignored" text is never sent for any of these three
        // types.
        for (type in listOf(ResponseType.BADGE, ResponseType.TAG, null)) {
            val idOnly = CustomFieldBody(field(type, "ignored", 7L))
            assertNull(idOnly.answer)
            assertNull(idOnly.segments)
        }
    }
}
