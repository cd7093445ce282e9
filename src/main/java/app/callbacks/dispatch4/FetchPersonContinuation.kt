/*
 * Holds the state of a suspended fetchPerson call for a preview dialog model; when resumed,
 * invokeSuspend stores the outcome, marks the label and calls fetchPerson again with itself as the
 * continuation.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")
package app.callbacks.dispatch4

import com.syrino.android.features.profile.models.preview.ProfilePreviewDialogModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation wrapper around the outer coroutine for 'fetchPerson'.
 */
class FetchPersonContinuation(
    @JvmField val model: ProfilePreviewDialogModel,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation)
{
    @JvmField var cachedModel: ProfilePreviewDialogModel? = null
    @JvmField var result: Any? = null
    @JvmField var resumeLabel: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any?
    {
        this.result = result
        // ORs in the sign bit and keeps the low bits, so label 0 becomes Int.MIN_VALUE and label 1
        // becomes -2147483647.
        resumeLabel = resumeLabel or Int.MIN_VALUE
        // Calls fetchPerson with 0L and this object, and returns that call's result unchanged to
        // the caller.
        return (model::fetchPerson as (Long, Continuation<Any?>) -> Any?)(0L, this)
    }
}
