package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.customfields.constants.ResponseType

/**
 * A group of members that share an answer to a custom field (or a custom selection of members).
 */
interface Segment : NonOwnableSpace {
    /** A segment made on the device rather than one the server has. */
    var isCustom: Boolean
    val title: String
    val avatarURL: String
    val memberCount: Int

    /** The custom field's kind of answer this segment groups by; null for other segments. */
    val responseType: ResponseType?

    companion object {
        /** An empty segment (no data, not custom, so not valid). */
        @JvmStatic
        fun empty(): Segment = SegmentImpl(SegmentData())
    }
}
