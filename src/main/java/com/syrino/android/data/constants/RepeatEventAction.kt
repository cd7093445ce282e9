/*
 * Defines an Int-backed annotation whose companion constants 0 to 7 name actions on a repeating
 * event, and maps each code to a localized label. Retention is SOURCE, so the annotation only
 * guides lint checks on annotated Int parameters and nothing survives at runtime.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import kotlin.annotation.AnnotationRetention.SOURCE

@Retention(SOURCE)
@IntDef(
    RepeatEventAction.EMPTY,
    RepeatEventAction.RSVP,
    RepeatEventAction.ADD_CALENDAR,
    RepeatEventAction.DELETE,
    RepeatEventAction.EDIT,
    RepeatEventAction.MESSAGE_MEMBERS,
    RepeatEventAction.MANAGE_SETTINGS,
    RepeatEventAction.SHARE
)
annotation class RepeatEventAction {
    companion object {
        /**
         * EMPTY has no label of its own and falls through to the else branch below.
         */
        const val EMPTY: Int = 0
        const val RSVP: Int = 1
        const val ADD_CALENDAR: Int = 2
        const val DELETE: Int = 3
        const val EDIT: Int = 4
        const val MESSAGE_MEMBERS: Int = 5
        const val MANAGE_SETTINGS: Int = 6
        const val SHARE: Int = 7


        /**
         * Codes 1 to 7 each get their own string resource; EMPTY or any unlisted Int, such as 8 or
         * -1, returns MNString.EMPTY instead of throwing.
         */
        fun getDisplayString(@RepeatEventAction action: Int): MNString {
            return when (action) {
                RSVP -> MNString.fromStringRes(R.string.repeat_event_action_rsvp)
                ADD_CALENDAR -> MNString.fromStringRes(R.string.repeat_event_action_add_calendar)
                DELETE -> MNString.fromStringRes(R.string.repeat_event_action_delete)
                EDIT -> MNString.fromStringRes(R.string.repeat_event_action_edit)
                MESSAGE_MEMBERS -> MNString.fromStringRes(R.string.repeat_event_action_message_members)
                MANAGE_SETTINGS -> MNString.fromStringRes(R.string.repeat_event_action_manage_settings)
                SHARE -> MNString.fromStringRes(R.string.repeat_event_action_share)
                else -> MNString.EMPTY
            }
        }
    }
}
