package com.syrino.android.app.realtime.triggers

/**
 * An event the app itself sends on a realtime channel (client events are named "client-...").
 */
abstract class RealtimeTrigger(val eventName: String) {
    /** The event's JSON payload. */
    abstract fun toJson(): String
}
