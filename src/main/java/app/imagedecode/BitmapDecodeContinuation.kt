/*
 * Keeps the saved state of a BitmapFactoryDecoder's decode call, including a semaphore, while it
 * is suspended. When resumed, it stores the result, marks the label and calls decode again with
 * itself so decode can continue from these fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.imagedecode

import coil.decode.BitmapFactoryDecoder
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Semaphore

internal class BitmapDecodeContinuation(
    private val decoder: BitmapFactoryDecoder,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var stateLabel = 0
    var result: Result<Any?> = Result.success(null)
    var savedSource: Any? = null
    var semaphore: Semaphore? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks this call as a resume rather than a fresh start.
        stateLabel = stateLabel or Int.MIN_VALUE
        @Suppress("UNCHECKED_CAST")
        return (decoder::decode as (Continuation<Any?>) -> Any?)(this)
    }
}
