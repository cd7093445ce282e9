package com.syrino.android.app.models.spaces.api

/**
 * A space that lives inside an owning space (a segment, a live space) and has no features,
 * plans or roles of its own.
 */
interface NonOwnableSpace : Space {
    /** The empty placeholder: invalid, with no data. */
    object EMPTY : NonOwnableSpace, Space by Space.EMPTY {
        private fun readResolve(): Any = EMPTY
    }
}
