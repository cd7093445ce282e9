package com.syrino.android.app.presenters

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.webui.WebUiNavigator

/** Invite-screen actions that are handled outside the app's own screens. */
object InviteFriendsPresenter {

    /**
     * Opens the space's wait list (the people who left their email to be invited) in the web
     * settings, where the host emails them an invite.
     */
    @JvmStatic
    fun openWaitlistEmails(space: OwnableSpace) {
        WebUiNavigator.inSpace(space).settingsPath("members/waitlist").show()
    }
}
