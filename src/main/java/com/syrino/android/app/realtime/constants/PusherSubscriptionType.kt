package com.syrino.android.app.realtime.constants

/** The kind of Pusher channel: private (events only) or presence (events and who is there). */
enum class PusherSubscriptionType {
    PRIVATE,
    PRESENCE,
}
