/*
 * Executes an image request through EngineInterceptor and wraps the outcome in a SuccessResult.
 * State 0 starts execute. The code after the switch is reached directly or after resumption in
 * state 1. It registers memory-pressure callbacks, offers the result to the memory cache and
 * builds the final result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package coil.intercept

import coil.EventListener
import coil.memory.MemoryCache
import coil.request.ImageRequest
import coil.request.Options
import coil.request.SuccessResult
import coil.util.isPlaceholderCached

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope

// Suspend lambda that executes a request and stores the result in the memory cache.
class c_2(
        @JvmField val b: EngineInterceptor,
        @JvmField val c: ImageRequest,
        @JvmField val d: Any,
        @JvmField val e: Options,
        @JvmField val f: EventListener,
        @JvmField val g: MemoryCache.Key?,
        @JvmField val h: Interceptor.Chain,
        completion: Continuation<Any?>?) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {
    @JvmField var a = 0

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope as CoroutineScope, completion as Continuation<*>) as c_2).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        var outcome = result.value
        val request = c
        when (a) {
            0 -> {
                result.throwOnFailure()
                a = 1
                val mappedData = d
                val options = e
                val listener = f
                outcome = suspend {
                    b.execute(request, mappedData, options, listener)
                }.startCoroutineUninterceptedOrReturn(this)
                if (outcome === suspended) {
                    return suspended
                }
            }
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Both paths arrive here with execute's value, so anything other than an ExecuteResult
        // fails this cast.
        val executeResult = outcome as EngineInterceptor.ExecuteResult
        val interceptor = b
        // Callback registration happens on every path that gets past the cast, and before the
        // cache write.
        interceptor.systemCallbacks.registerMemoryPressureCallbacks()
        val service = interceptor.memoryCacheService
        val cacheKey = g
        // setCacheValue reports whether the value was stored under g, which may itself be null.
        val cached = service.setCacheValue(cacheKey, request, executeResult)
        val drawable = executeResult.drawable
        val dataSource = executeResult.dataSource
        // The key is passed on only when setCacheValue returned true. Otherwise the SuccessResult
        // carries a null key.
        val key = if (cached) cacheKey else null
        val diskCacheKey = executeResult.diskCacheKey
        val sampled = executeResult.isSampled
        // The placeholder-cached flag comes from the chain h, not from the execute result.
        val placeholderCached = h.isPlaceholderCached
        return SuccessResult(drawable, request, dataSource, key, diskCacheKey, sampled, placeholderCached)
    }

    /**
     * Copies every captured value with the new completion, so the copy restarts at state 0.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return c_2(b, c, d, e, f, g, h, completion as Continuation<Any?>) as Continuation<Unit>
    }
}
