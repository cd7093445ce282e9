/*
 * Runs EngineInterceptor.decode as a two-argument suspend lambda. invoke makes a fresh copy bound
 * to the given continuation. The copy reads the source, registry and options from shared ObjectRef
 * holders, starts decode once, and returns its value either directly or after resumption.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package coil.intercept

import coil.ComponentRegistry
import coil.EventListener
import coil.fetch.SourceResult
import coil.request.ImageRequest
import coil.request.Options

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

// Suspend lambda that decodes a fetched source; a is 1 once decoding has been started.
class a_2(
        @JvmField val b: EngineInterceptor,
        @JvmField val c: Ref.ObjectRef<*>,
        @JvmField val d: Ref.ObjectRef<*>,
        @JvmField val e: ImageRequest,
        @JvmField val f: Any,
        @JvmField val g: Ref.ObjectRef<*>,
        @JvmField val h: EventListener,
        completion: Continuation<Any?>?) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {
    @JvmField var a = 0

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope as CoroutineScope, completion as Continuation<*>) as a_2).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        var outcome = result.value
        when (a) {
            0 -> {
                result.throwOnFailure()
                // The refs are read when the lambda first runs, not when it is built, so the
                // values present in c, d and g at that moment are decoded. A value of the wrong
                // type fails the cast.
                val sourceResult = c.element as SourceResult
                val registry = d.element as ComponentRegistry
                val options = g.element as Options
                a = 1
                val request = e
                val mappedData = f
                val listener = h
                outcome = suspend {
                    b.decode(sourceResult, registry, request, mappedData, options, listener)
                }.startCoroutineUninterceptedOrReturn(this)
                // If decode suspends, COROUTINE_SUSPENDED goes back to the caller, and the decoded
                // value later arrives through a resume into state 1.
                if (outcome === suspended) {
                    return suspended
                }
            }
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return outcome
    }

    /**
     * The scope argument is not stored, only the captured values and the new completion, so each
     * copy starts at state 0.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return a_2(b, c, d, e, f, g, h, completion as Continuation<Any?>) as Continuation<Unit>
    }
}
