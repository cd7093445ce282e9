/*
 * Lists the event list filters as string constants checked by a StringDef annotation. Each filter
 * maps to a label string resource and an empty-result string resource.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef
import androidx.annotation.StringRes
import com.syrino.android.R

@Retention(AnnotationRetention.SOURCE)
@StringDef(
    EventListType.DEFAULT,
    EventListType.UPCOMING,
    EventListType.PAST,
    EventListType.YOURS,
    EventListType.NEARBY
)
annotation class EventListType {
    companion object {
        const val UPCOMING = "upcoming"
        /**
         * DEFAULT is an alias of UPCOMING, so it resolves to the same label and empty-state text.
         */
        const val DEFAULT = UPCOMING
        const val PAST = "past"
        const val YOURS = "yours"
        const val NEARBY = "nearby"

        @StringRes
        fun getDisplayString(@EventListType type: String): Int {
            // Any value outside the list falls back to R.string.unknown here and in
            // getEmptyResultDisplayString.
            return when (type) {
                UPCOMING -> R.string.label_upcoming
                PAST -> R.string.label_past
                YOURS -> R.string.label_my_rsvps
                NEARBY -> R.string.label_nearby
                else -> R.string.unknown
            }
        }

        @StringRes
        fun getEmptyResultDisplayString(@EventListType type: String): Int {
            return when (type) {
                UPCOMING -> R.string.empty_events_upcoming
                PAST -> R.string.empty_events_past
                YOURS -> R.string.empty_events_yours
                NEARBY -> R.string.empty_events_nearby
                else -> R.string.unknown
            }
        }
    }
}
