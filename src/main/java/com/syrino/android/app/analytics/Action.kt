package com.syrino.android.app.analytics

/**
 * The verb of an analytics event; action is its name in the log, pastTenseAction the verb that
 * starts an event name ("enabled ...").
 */
enum class Action(val action: String, val pastTenseAction: String) {
    CLICK("click", "clicked"),
    VIEW("view", "viewed"),
    SHARE("share", "shared"),
    SUBMIT("submit", "submitted"),
    OPEN("open", "opened"),
    CLOSE("close", "closed"),
    CREATE("create", "created"),
    ENABLE("enable", "enabled"),
    DISABLE("disable", "disabled"),
}
