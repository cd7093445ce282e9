/*
 * Tests ExecutorCallAdapterFactory with an executor that only queues runnables in pending, so each
 * test decides when callbacks run and can see whether any were scheduled. Adapted calls must
 * deliver callbacks through that executor, and the response type comes from the Call's type
 * argument. @SkipCallbackExecutor returns the call unchanged, and non-Call return types get no
 * adapter.
 */
package retrofit2

import okhttp3.Request
import okio.Timeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.Executor

class ExecutorCallAdapterFactoryTest {

    private interface Api {
        fun bounded(): Call<out CharSequence>
        fun plain(): String
        @SkipCallbackExecutor fun direct(): Call<String>
    }

    private val pending = mutableListOf<Runnable>()
    /**
     * This executor never runs a task itself; each one waits in pending until the test runs it.
     */
    private val factory = ExecutorCallAdapterFactory(Executor { pending += it })
    private fun returnType(name: String) = Api::class.java.getMethod(name).genericReturnType

    /** A call that answers at once, on the caller's thread. */
    private class ImmediateCall : Call<Any?> {
        /**
         * The callback runs synchronously, so any delay the test sees comes from the adapter.
         */
        override fun enqueue(callback: Callback<Any?>) = callback.onResponse(this, Response.success("ok"))
        override fun execute(): Response<Any?> = Response.success("ok")
        override fun isExecuted() = true
        override fun cancel() {}
        override fun isCanceled() = false
        override fun clone(): Call<Any?> = ImmediateCall()
        override fun request(): Request = throw UnsupportedOperationException()
        override fun timeout(): Timeout = Timeout.NONE
    }

    /**
     * The adapter is looked up from the method's generic return type and annotations; the cast is
     * unchecked because get returns an adapter of unknown types.
     */
    @Suppress("UNCHECKED_CAST")
    private fun adapt(method: String, call: Call<Any?>) =
        (factory.get(returnType(method), Api::class.java.getMethod(method).annotations, null) as CallAdapter<Any?, Call<Any?>>).adapt(call)

    @Test
    fun callbacksOfAnAdaptedCallAreDeliveredOnTheCallbackExecutor() {
        var body: Any? = null
        adapt("bounded", ImmediateCall()).enqueue(object : Callback<Any?> {
            override fun onResponse(call: Call<Any?>, response: Response<Any?>) { body = response.body() }
            override fun onFailure(call: Call<Any?>, t: Throwable) {}
        })
        // The body is still null because the callback was only queued, although ImmediateCall
        // answered at once.
        assertNull(body)
        // single() also checks that exactly one task was queued.
        pending.single().run()
        assertEquals("ok", body)
    }

    @Test
    fun responseTypeIsTheUpperBoundAndSkipCallbackExecutorLeavesTheCallAsItIs() {
        // For Call<out CharSequence>, the upper bound CharSequence becomes the response type.
        assertEquals(CharSequence::class.java, factory.get(returnType("bounded"), emptyArray(), null)!!.responseType())
        val call = ImmediateCall()
        assertSame(call, adapt("direct", call))
    }

    @Test
    fun nonCallTypesAreLeftToTheNextFactoryAndARawCallIsRejected() {
        assertNull(factory.get(returnType("plain"), emptyArray(), null))
        // A raw Call without a type argument is rejected rather than declined.
        assertThrows(IllegalArgumentException::class.java) { factory.get(Call::class.java, emptyArray(), null) }
        // Neither lookup queued any work on the executor.
        assertTrue(pending.isEmpty())
    }
}
