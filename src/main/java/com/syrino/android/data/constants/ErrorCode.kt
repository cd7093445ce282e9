/*
 * Enumerates each failure kind a command can end with, NONE first; the rest name app-state,
 * response, network, server, client, deep-link, sign-on, file-size and purchase failures.
 */
package com.syrino.android.data.constants

/**
 * The kind of failure a CommandError reports.
 */
enum class ErrorCode {
    NONE,
    BAD_APPLICATION_STATE,
    BAD_RESPONSE,
    CANCELED_OPERATION,
    DEEP_LINK_FAIL,
    FILE_SIZE_EXCEEDED,
    GENERIC_CLIENT_ERROR,
    GENERIC_SERVER_ERROR,
    MISSING_NETWORK,
    MISSING_USER,
    NETWORK_ERROR,
    RETROFIT_ERROR,
    SSO_FAIL,
    UNPURCHASABLE_BUNDLE,
}
