package interceptors

import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/** Debug builds only: logs each request's method and URL before it is sent. */
class ClickLambda : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Timber.d("--> %s %s", request.method, request.url)
        return chain.proceed(request)
    }
}
