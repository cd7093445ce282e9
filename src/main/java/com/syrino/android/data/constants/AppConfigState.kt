package com.syrino.android.data.constants

import androidx.annotation.IntDef

/**
 * States of the app configuration fetch in AppConfig: 1 fetches after creating a new app token, 2
 * fetches with a restored token, 3 retries after the server rejected the token, 200 means the
 * fetch failed.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    AppConfigState.UNINITIALIZED,
    AppConfigState.FETCHING_NEW_TOKEN,
    AppConfigState.FETCHING,
    AppConfigState.REFETCHING,
    AppConfigState.READY,
    AppConfigState.FAILED
)
annotation class AppConfigState {
    companion object {
        const val UNINITIALIZED = 0
        const val FETCHING_NEW_TOKEN = 1
        const val FETCHING = 2
        const val REFETCHING = 3
        const val READY = 100
        const val FAILED = 200

        fun getDisplayString(@AppConfigState state: Int): String {
            return when (state) {
                UNINITIALIZED -> "Uninitialized"
                FETCHING_NEW_TOKEN -> "Fetching (New Token)"
                FETCHING -> "Fetching"
                REFETCHING -> "Re-fetching"
                READY -> "Ready"
                FAILED -> "Failed"
                else -> "Unknown ($state)"
            }
        }
    }
}
