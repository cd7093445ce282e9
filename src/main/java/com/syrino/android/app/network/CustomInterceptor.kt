package com.syrino.android.app.network

import com.syrino.android.app.useragent.UserAgentUtil
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Network interceptor of the API client: sends the app's User-Agent and asks for JSON; while the
 * debug cache bypass is on, asks every cache on the way to skip its copy; while the debug
 * maintenance mode is on, answers every call with HTTP 503 itself (as the server does during
 * maintenance), so the maintenance flow can be tried.
 */
object CustomInterceptor : Interceptor {
    private const val HTTP_SERVICE_UNAVAILABLE = 503

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
            .header(UserAgentUtil.KEY_USER_AGENT, UserAgentUtil.USER_AGENT_REST)
            .header(UserAgentUtil.KEY_ACCEPT, "application/json")
        if (CommandExecutor.isCacheBypassModeEnabled) builder.header("Cache-Control", "no-cache")
        val request = builder.build()

        if (CommandExecutor.isMaintenanceModeEnabled) {
            return Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(HTTP_SERVICE_UNAVAILABLE)
                .message("Maintenance mode (debug)")
                .body("".toResponseBody(null))
                .build()
        }
        return chain.proceed(request)
    }
}
