/*
 * Keeps the resume state of Feed.refreshMainFeed: an action, the last result and a label. Each
 * resume stores the result, flags label and re-enters refreshMainFeed with a null first argument
 * and this object as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.feed.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.models.Feed
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state used to resume Feed.refreshMainFeed.
class RefreshMainFeedContinuation(p0: Continuation<Any?>?) : ContinuationImpl(p0)
{
    var action: MNAction? = null

    var result: Any? = null

    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any?
    {
        this.result = result
        // OR-ing in the sign bit keeps the low state bits; for example, label 2 becomes
        // 0x80000002.
        this.label = this.label or Int.MIN_VALUE
        return Feed.refreshMainFeed(null, this)
    }
}
