/*
 * Keeps the saved state of an ImageDecoderDecoder's decode call while it is suspended. When
 * resumed, it stores the result, marks the label and calls decode again with itself so decode can
 * pick up from its saved fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.imagedecode

import coil.decode.ImageDecoderDecoder
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

internal class AnimatedDecodeContinuation(
    private val decoder: ImageDecoderDecoder,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var stateLabel = 0
    var result: Result<Any?> = Result.success(null)
    var savedSource: Any? = null
    var flagRef: Ref.BooleanRef? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit set here is how decode tells this resume apart from a fresh call.
        stateLabel = stateLabel or Int.MIN_VALUE
        @Suppress("UNCHECKED_CAST")
        return (decoder::decode as (Continuation<Any?>) -> Any?)(this)
    }
}
