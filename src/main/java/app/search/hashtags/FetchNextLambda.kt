/*
 * Wraps HighlightedHashtags.fetchNext as a one-argument suspend function. invoke builds a fresh
 * copy bound to the given continuation and runs its state machine. That machine starts fetchNext
 * once, and if fetchNext suspends, it finishes on resumption with fetchNext's value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.search.hashtags

import com.syrino.android.features.search.HighlightedHashtags

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

// Suspend lambda that fetches the next page; label 1 means fetchNext has already been started.
class FetchNextLambda(
        @JvmField val hashtags: HighlightedHashtags,
        completion: Continuation<Any?>?) : SuspendLambda(1, completion), (Any?) -> Any? {
    @JvmField var label = 0

    /**
     * Each call yields a new instance at label 0, so repeated invocations share no state.
     */
    override fun create(completion: Continuation<*>): Continuation<Unit> {
        return FetchNextLambda(this.hashtags, completion as Continuation<Any?>) as Continuation<Unit>
    }

    /**
     * The argument must be the continuation that receives the result; anything else fails the
     * cast.
     */
    override fun invoke(arg: Any?): Any? {
        return (create(arg as Continuation<*>) as FetchNextLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        var outcome = result.value
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                this.label = 1
                outcome = (this.hashtags::fetchNext).startCoroutineUninterceptedOrReturn(this)
                // The caller gets COROUTINE_SUSPENDED now, and the value arrives later through a
                // resume that lands in branch 1.
                if (outcome === suspended) {
                    return suspended
                }
            }
            // A failed Result rethrows its exception here; a successful one is returned unchanged.
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return outcome
    }
}
