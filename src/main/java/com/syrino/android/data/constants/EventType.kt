/*
 * Defines event type codes as string constants checked by a StringDef annotation. It converts a
 * code into a user-facing string resource wrapped as an MNString.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

@Retention(AnnotationRetention.SOURCE)
@StringDef(
    EventType.INVALID,
    EventType.LOCAL_MEETUP,
    EventType.ONLINE_MEETING,
    EventType.ZOOM_MEETING,
    EventType.ZOOM_WEBINAR,
    EventType.TEXT_CHAT,
    EventType.LIVE_VIDEO,
    EventType.WEBINAR
)
annotation class EventType {

    companion object {
        /**
         * INVALID belongs to the allowed set but has no label of its own and falls to the default
         * branch below.
         */
        const val INVALID = ""

        const val LOCAL_MEETUP = "local"
        const val ONLINE_MEETING = "online_meeting"
        const val ZOOM_MEETING = "zoom_meeting"
        const val ZOOM_WEBINAR = "zoom_webinar"
        const val TEXT_CHAT = "live_chat"
        const val LIVE_VIDEO = "live_video"
        const val WEBINAR = "webinar"

        /**
         * Any unlisted code, INVALID included, gets the online meeting label, the same text as
         * ONLINE_MEETING. Only the resource id is chosen here; resolving the text is left to
         * MNString.
         */
        fun toUserFacingString(@EventType eventType: String): MNString {
            return MNString.fromStringRes(
                when (eventType) {
                    LOCAL_MEETUP -> R.string.event_type_meetup
                    ONLINE_MEETING -> R.string.event_type_online_meeting
                    ZOOM_MEETING -> R.string.event_type_zoom_meeting
                    ZOOM_WEBINAR -> R.string.event_type_zoom_webinar
                    TEXT_CHAT -> R.string.event_type_web_chat
                    LIVE_VIDEO -> R.string.event_type_live_video
                    WEBINAR -> R.string.event_type_webinar
                    else -> R.string.event_type_online_meeting
                }
            )
        }
    }
}
