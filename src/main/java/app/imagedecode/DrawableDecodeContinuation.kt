@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.imagedecode

import android.graphics.drawable.Drawable
import coil.decode.ImageDecoderDecoder
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the resume state for the drawable-producing step, keeping the decoder and the drawable
 * across the suspension.
 */
internal class DrawableDecodeContinuation(
    private val decoder: ImageDecoderDecoder,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var stateLabel = 0
    var result: Result<Any?> = Result.success(null)
    var savedDecoder: ImageDecoderDecoder? = null
    var drawable: Drawable? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit tells the callee this is a resume; the saved drawable is passed back in
        // with it.
        stateLabel = stateLabel or Int.MIN_VALUE
        @Suppress("UNCHECKED_CAST")
        return (ImageDecoderDecoder::callWrapDrawable as (ImageDecoderDecoder, Drawable?, Continuation<Any?>) -> Any?)(decoder, drawable, this)
    }
}

// A tail call, so the continuation it is given goes on to wrapDrawable unchanged.
private suspend fun ImageDecoderDecoder.callWrapDrawable(drawable: Drawable): Drawable = wrapDrawable(drawable)
