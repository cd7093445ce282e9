@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.jvm.JvmField

internal abstract class ChannelFlowOperator<S, T>(
    @JvmField protected val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    /**
     * Collects upstream into collector; used directly on the fast paths and through
     * SendingCollector on the channel path.
     */
    abstract suspend fun flowCollect(collector: FlowCollector<T>)

    // Runs flowCollect in newContext without dispatch, emitting back into the caller's context
    private suspend fun collectWithContextUndispatched(collector: FlowCollector<T>, newContext: CoroutineContext) {
        // Capture the caller's context before switching, so values emitted from newContext are
        // delivered back in the collector's original context.
        val originalContextCollector = collector.withUndispatchedContextCollector(coroutineContext)
        return withContextUndispatched(newContext, originalContextCollector, block = { flowCollect(it) })
    }

    override suspend fun collect(collector: FlowCollector<T>) {
        // fast-path -- check properties and use regular implementation
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            // let's now check if our context is indeed equivalent
            val collectContext = coroutineContext
            // The operator's context layered over the collector's; equal means the operator
            // changes nothing.
            val newContext = collectContext.newCoroutineContext(context)
            if (newContext == collectContext) {
                // we have this ctx as our own (no changes after sum)
                return flowCollect(collector)
            }
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                /*
                 * SAFE collector is an exception transparent and we are NOT changing the dispatcher,
                 * so we can call downstream from our current dispatcher without changing the context
                 */
                return collectWithContextUndispatched(collector, newContext)
            }
        }
        // slow-path: create new channel & collect in this context
        super.collect(collector)
    }

    /**
     * Channel path: every value is sent into the producer scope's channel.
     */
    override suspend fun collectTo(scope: ProducerScope<T>) = flowCollect(SendingCollector(scope))

    override fun toString(): String = "$flow -> ${super.toString()}"
}
