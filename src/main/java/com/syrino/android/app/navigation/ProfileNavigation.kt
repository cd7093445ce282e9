package com.syrino.android.app.navigation

import com.syrino.android.app.analytics.TrackableEvent
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.utils.sendNavigationCommand

/** Opens members' profiles. */
object ProfileNavigation {

    /** Opens the profile of [member] (e.g. an author's attribution), started by [event]. */
    @JvmStatic
    fun open(member: PersonThinData, event: TrackableEvent) {
        event.log()
        sendNavigationCommand(NavigateToProfile(userId = member.id))
    }
}
