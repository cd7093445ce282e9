/*
 * Runs FeedInstance.fetchNext as a one-argument suspending lambda. invoke uses create to build a
 * fresh copy bound to the caller's continuation and starts it with a success result. invokeSuspend
 * then works through label: state 0 starts the fetch and state 1 hands back the resumed result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.feed.actions2

import com.syrino.android.features.feed.models.FeedInstance
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

// Suspending call that fetches the next page of the given feed instance.
class FetchNextInstanceLambda(val instance: FeedInstance, p1: Continuation<Any?>?) : SuspendLambda(1, p1), Function1<Continuation<Any?>, Any?>
{
    var label = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(completion: Continuation<*>): Continuation<Unit>
    {
        return FetchNextInstanceLambda(instance, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Continuation<Any?>): Any?
    {
        return (create(p1) as FetchNextInstanceLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any?
    {
        // Any label other than 0 or 1 means resume came without a prior start, so it fails fast.
        if (label != 0)
        {
            if (label != 1)
            {
                throw IllegalStateException("call to \'resume\' before \'invoke\' with coroutine")
            }
            // Rethrows a failure that fetchNext resumed with; otherwise its value is the lambda's
            // result.
            return result.getOrThrow()
        }
        else
        {
            result.getOrThrow()
            // Set before the call so a later resume lands in the state-1 branch, not in a second
            // fetch.
            label = 1
            return this.instance.fetchNext(this)
        }
    }
}
