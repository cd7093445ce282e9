package com.syrino.android.data.constants

/**
 * Which HTTP errors of a command CommandExecutor passes on to the command's error callback:
 * BUBBLE_ALL passes every one, the narrower policies pass their kind of error (critical, session,
 * payment), BUBBLE_AND_HANDLE passes the error and also lets the app handle it, and IGNORE drops
 * the statuses that are not handled otherwise.
 */
enum class ServerErrorPolicy {
    DEFAULT,
    BUBBLE_ALL,
    BUBBLE_AND_HANDLE,
    BUBBLE_CRITICAL,
    BUBBLE_SESSION,
    BUBBLE_PAYMENT,
    IGNORE,
}
