package com.syrino.android.app.navigation

import com.syrino.android.app.navigation.commands.PopToGlobalFeed
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.utils.sendNavigationCommand

/** App-wide navigation shortcuts for screens outside the main tab's own flows. */
object Navigator {

    /** Leaves the current screens for the network's news feed (the global feed). */
    @JvmStatic
    fun navigateToNewsFeed() {
        sendNavigationCommand(PopToGlobalFeed(usePopToRoot = true))
    }

    /** Opens the welcome checklist's settings (hosts and moderators) in the web settings. */
    @JvmStatic
    fun navigateToWelcomeChecklistSettings() {
        WebUiNavigator.inNetwork().settingsPath("welcome-checklist").show()
    }
}
