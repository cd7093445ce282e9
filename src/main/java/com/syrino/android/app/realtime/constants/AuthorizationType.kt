package com.syrino.android.app.realtime.constants

/** Which credentials authorize a realtime channel: the app's (before sign-in) or the user's. */
enum class AuthorizationType {
    APPLICATION,
    USER,
}
