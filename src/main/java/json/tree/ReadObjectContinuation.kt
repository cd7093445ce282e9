/*
 * Holds the suspension state for reading a JSON object with a JsonTreeReader inside a
 * DeepRecursiveScope. When resumed, it calls the reading function again and passes itself as the
 * continuation.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package json.tree

import kotlin.DeepRecursiveScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.internal.JsonTreeReader

/**
 * Continuation state for reading a JSON object through the tree reader.
 */
internal class ReadObjectContinuation(
    val treeReader: JsonTreeReader,
    resultContinuation: Continuation<Any?>?
) : ContinuationImpl(resultContinuation) {
    
    /**
     * The resumed function reads label and result back to find where to continue.
     */
    var label = 0
    var result: Any? = null
    var scope: DeepRecursiveScope<*, *>? = null
    var reader: JsonTreeReader? = null
    var entries: LinkedHashMap<String, JsonElement>? = null
    var key: String? = null
    
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit of label marks this continuation as being resumed, so the called
        // function continues from its saved state instead of starting fresh.
        this.label = label or Int.MIN_VALUE
        
        
        @Suppress("UNCHECKED_CAST")
        return (DeepRecursiveScope<Unit, JsonElement>::callReadObject as (DeepRecursiveScope<*, *>?, JsonTreeReader, Continuation<Any?>) -> Any?)(null, treeReader, this)
    }
}

// A tail call, so the continuation it is given goes on to readObject unchanged.
private suspend fun DeepRecursiveScope<Unit, JsonElement>.callReadObject(reader: JsonTreeReader): JsonElement =
    with(reader) { this@callReadObject.readObject() }
