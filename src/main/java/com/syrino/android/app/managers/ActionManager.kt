package com.syrino.android.app.managers

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.data.constants.ActionType

/**
 * Records the user's taps on app-wide actions (help, invite, ...) in the analytics log.
 */
object ActionManager {
    @JvmStatic
    fun fire(type: ActionType) {
        val name = type.name.lowercase()
        LegacyAnalytics.sendEvent("pressed " + name.replace('_', ' '), "click", "button", name)
    }
}
