package com.syrino.android.data.constants

import androidx.annotation.IntDef

/**
 * States of the user session in AppSession: 1 has a stored user token that still needs a refresh,
 * 10 has no primary network, 11 has a network but no user token, 100 is a ready session.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    AppSessionState.UNINITIALIZED,
    AppSessionState.NEEDS_REFRESH,
    AppSessionState.NO_NETWORK,
    AppSessionState.NO_USER,
    AppSessionState.READY
)
annotation class AppSessionState {
    companion object {
        const val UNINITIALIZED = 0
        const val NEEDS_REFRESH = 1
        const val NO_NETWORK = 10
        const val NO_USER = 11
        const val READY = 100

        fun getDisplayString(@AppSessionState state: Int): String {
            return when (state) {
                UNINITIALIZED -> "Uninitialized"
                NEEDS_REFRESH -> "Needs Refresh"
                NO_NETWORK -> "No Network"
                NO_USER -> "No User"
                READY -> "Ready"
                else -> "Unknown ($state)"
            }
        }
    }
}
