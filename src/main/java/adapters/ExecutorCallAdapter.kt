/*
 * When given an executor, each Retrofit call is wrapped so that its enqueue callbacks run on that
 * executor, and every other Call method is passed to the wrapped call. Retrofit first asks for
 * responseType, then calls adapt once per call. The inner callback that enqueue registers then
 * hands each result to the executor before the caller's callback sees it.
 */
package adapters

import java.lang.reflect.Type
import java.util.concurrent.Executor
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response

/**
 * Adapts Call<T> to itself; with an executor, the call's callbacks are delivered on that executor
 * (without one, the call is returned as it is).
 */
class ExecutorCallAdapter(
    private val responseType: Type,
    private val executor: Executor?,
    private val kind: Int
) : CallAdapter<Any?, Call<Any?>> {

    /**
     * The type the body is decoded into; the value given to the constructor is returned unchanged.
     */
    override fun responseType(): Type = responseType

    override fun adapt(call: Call<Any?>): Call<Any?> =
        if (executor == null) call else ExecutorCallbackCall(executor, call)

    private class ExecutorCallbackCall(
        private val executor: Executor,
        private val delegate: Call<Any?>
    ) : Call<Any?> {

        override fun enqueue(callback: Callback<Any?>) {
            delegate.enqueue(object : Callback<Any?> {
                override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                    // Both branches pass the wrapper rather than the delegate, so the caller gets
                    // back the Call it enqueued.
                    executor.execute {
                        // A call cancelled meanwhile reports the cancellation instead of the response.
                        if (delegate.isCanceled) {
                            callback.onFailure(this@ExecutorCallbackCall, java.io.IOException("Canceled"))
                        } else {
                            callback.onResponse(this@ExecutorCallbackCall, response)
                        }
                    }
                }

                override fun onFailure(call: Call<Any?>, t: Throwable) {
                    executor.execute { callback.onFailure(this@ExecutorCallbackCall, t) }
                }
            })
        }

        // Runs synchronously without the executor, so the response comes back on the calling
        // thread.
        override fun execute(): Response<Any?> = delegate.execute()

        override fun isExecuted(): Boolean = delegate.isExecuted

        override fun cancel() = delegate.cancel()

        override fun isCanceled(): Boolean = delegate.isCanceled

        // The fresh delegate copy keeps the same executor, so a retried call still delivers its
        // callbacks there.
        override fun clone(): Call<Any?> = ExecutorCallbackCall(executor, delegate.clone())

        override fun request(): Request = delegate.request()

        override fun timeout(): Timeout = delegate.timeout()
    }
}
