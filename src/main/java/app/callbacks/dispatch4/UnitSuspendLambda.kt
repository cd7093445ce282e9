/*
 * Defines a one-argument suspend lambda whose body only rethrows a failed result and otherwise
 * completes with Unit. invoke builds a fresh instance for the given continuation and starts it at
 * once.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")
package app.callbacks.dispatch4

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspend lambda that does nothing and returns Unit.
 */
class UnitSuspendLambda(
    arity: kotlin.Int,
    completion: Continuation<Any?>?
) : SuspendLambda(arity, completion), Function1<Any?, Any?> {
    override fun create(completion: Continuation<*>): Continuation<Unit> {
        return UnitSuspendLambda(1, completion as Continuation<Any?>?)
    }

    override fun invoke(p1: Any?): Any? {
        // The argument must be a Continuation, and the new instance is started with a successful
        // Unit result, so this returns Unit directly.
        return (create(p1 as Continuation<*>) as UnitSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        COROUTINE_SUSPENDED
        // Rethrows the stored exception when the result is a failure; a success falls through to
        // return Unit.
        result.getOrThrow()

        return Unit
    }
}
