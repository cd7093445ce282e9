/*
 * Holds the suspended state of HighlightedHashtags.fetchNext. When resumed, it stores the outcome
 * and re-enters fetchNext with itself as the continuation, so fetchNext can read the saved label
 * and result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.search.hashtags

import com.syrino.android.features.search.HighlightedHashtags

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Frame of HighlightedHashtags.fetchNext; the high bit of label marks a resumed call.
class FetchNextContinuation(
        @JvmField val hashtags: HighlightedHashtags,
        completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    @JvmField var savedHashtags: HighlightedHashtags? = null
    @JvmField var result: Any? = null
    @JvmField var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // ORing with Int.MIN_VALUE sets only the sign bit. A label of 1 becomes Int.MIN_VALUE + 1,
        // so the resume point stays intact in the low bits.
        this.label = this.label or Int.MIN_VALUE
        return (this.hashtags::fetchNext).startCoroutineUninterceptedOrReturn(this)
    }
}
