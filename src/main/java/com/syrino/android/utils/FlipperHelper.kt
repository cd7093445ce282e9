package com.syrino.android.utils

import okhttp3.OkHttpClient
import timber.log.Timber

/**
 * Hook for the Flipper desktop debugger's network inspector. Flipper is a debug-only tool and is
 * not part of this build, so no interceptor is added (the release variant of this helper).
 */
object FlipperHelper {
    @JvmStatic
    fun addNetworkInterceptor(builder: OkHttpClient.Builder) {
        Timber.d("Flipper is not included in this build; no network inspector added")
    }
}
