package com.syrino.android.data.constants

/**
 * How DeepLinkManager treats an incoming link: not ready yet, building its routes, ready to
 * resolve, or busy (with the session, or holding a deferred link).
 */
enum class DeepLinkState {
    UNINITIALIZED,
    PARSING,
    READY,
    BUSY,
    BUSY_SESSION,
    BUSY_DEFERRED,
}
