package interceptors

import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/** Debug builds only: logs each response's status code and how long the call took. */
class CallToActionType : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        val response = chain.proceed(request)
        val tookMs = (System.nanoTime() - start) / 1_000_000
        Timber.d("<-- %d %s (%d ms)", response.code, request.url, tookMs)
        return response
    }
}
