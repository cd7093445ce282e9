package com.syrino.android.app.realtime.api

import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.utils.AuthUtil
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the app's headers to channel authorization requests: the user's authorization (the app's
 * when no user is signed in), JSON, and the app's User-Agent.
 */
class PusherHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        Realtime.getHeaders(AuthUtil.getActiveAuthWithFallback()).forEach { (name, value) -> builder.header(name, value) }
        return chain.proceed(builder.build())
    }
}
