/*
 * Resumes a suspending call to ObbeRiaTypes.fetch. Each time it is resumed, it records the result,
 * sets the top bit of label and calls fetch again with itself as the continuation. The file-level
 * suppression is what lets this class extend ContinuationImpl, which is internal to the Kotlin
 * standard library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.obberia

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ObbeRiaTypeData
import com.syrino.android.features.obberia.data.ObbeRiaTypes
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Keeps the state of the suspending fetch of text enhancement types between resumptions.
internal class ObbeRiaContinuation<T>(val types: ObbeRiaTypes, completion: Continuation<Any?>?) :
    ContinuationImpl(completion)
{
    var result: Any? = null
    var successConsumer: MNConsumer<T>? = null
    var errorConsumer: MNConsumer<CommandError?>? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any?
    {
        this.result = result
        label = label or Integer.MIN_VALUE
        // fetch is cast to an ordinary function whose last parameter is a Continuation, which is
        // how a suspend function is called on the JVM. That lets it be invoked directly with this,
        // and whatever it returns is passed straight back to the resumer.
        val fetch: suspend (MNConsumer<List<ObbeRiaTypeData>>?, MNConsumer<CommandError?>?) -> Unit = types::fetch
        @Suppress("UNCHECKED_CAST")
        return (fetch as (MNConsumer<T>?, MNConsumer<CommandError?>?, Continuation<Any?>) -> Any?)(null, null, this)
    }
}
