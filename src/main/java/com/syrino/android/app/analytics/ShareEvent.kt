package com.syrino.android.app.analytics

/**
 * A tracked share; eventName is the event name sent to the analytics log ("shared ...").
 */
enum class ShareEvent(val eventName: String) {
    MEMBERS_EXPLORE_EMPTY_SPACE_INVITE_LINK("shared members explore empty space invite link"),
}
