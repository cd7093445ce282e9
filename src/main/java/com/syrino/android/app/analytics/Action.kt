package com.syrino.android.app.analytics

/**
 * The verb of an analytics event; action is its name in the log.
 */
enum class Action(val action: String) {
    CLICK("click"),
    VIEW("view"),
    SHARE("share"),
    SUBMIT("submit"),
    OPEN("open"),
    CLOSE("close"),
    CREATE("create"),
}
