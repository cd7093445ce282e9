/*
 * Integer codes for the actions allowed where an Int is marked @MoreMenuAction. The values are not
 * contiguous: 9 is skipped and PENDING sits apart at 100. So callers must compare against the
 * named constants, not use ranges or indexes.
 */
package com.syrino.android.data.constants

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class MoreMenuAction {
    companion object {
        const val NOTHING = 0
        const val POST_CHEER_TOGGLED = 1
        const val POST_COMMENT = 2
        const val POST_UNSAVED = 3
        const val POST_MUTED = 4
        const val POST_SHARED = 5
        const val POST_EDIT = 6
        const val POST_DELETED = 7
        const val POST_BLACKLIST_TOGGLE = 8 // Add or remove post from users blacklist
        const val MEMBER_BLOCKED = 10
        const val POST_SEND_TO_DRAFT = 11
        const val LEARN_MORE = 12
        const val POST_ADD_REACTION = 13

        const val PENDING = 100
    }
}
