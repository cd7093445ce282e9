package com.syrino.android.features.flexspaces.api

import com.syrino.android.app.models.strings.MNString

/**
 * The activity badge a space or collection shows in the drawer, from most to least important:
 * something live, a count of unread messages, or new activity of some kind.
 */
sealed class ActivityIndicatorState {
    object Live : ActivityIndicatorState()

    data class Count(val amount: MNString) : ActivityIndicatorState()

    object Generic : ActivityIndicatorState()
}
