package com.syrino.android.app.messages

import com.syrino.android.contexts.MBApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Anything that travels on a [Bus]: app events and navigation commands.
 */
interface Message
{
    /**
     * A hot, in-process message bus. Subscribers collect [subscribe]; a message is delivered to
     * every subscriber collecting at the time it is sent (no replay for late subscribers).
     */
    open class Bus<T : Message>
    {
        private val messages = MutableSharedFlow<T>(extraBufferCapacity = BUFFER_CAPACITY)

        fun subscribe(): SharedFlow<T> = messages.asSharedFlow()

        /**
         * Sends from anywhere, without suspending. When the buffer is full the message is sent
         * from the application scope instead of being dropped.
         */
        fun post(message: T)
        {
            if (!messages.tryEmit(message)) MBApplication.scope.launch { messages.emit(message) }
        }

        /** Sends the message from the given scope (the application scope by default). */
        fun send(message: T, scope: CoroutineScope = MBApplication.scope)
        {
            scope.launch { messages.emit(message) }
        }

        /** Sends from a coroutine, suspending while subscribers are behind. */
        suspend fun publish(message: T) = messages.emit(message)

        suspend fun dispatch(message: T) = messages.emit(message)

        private companion object
        {
            const val BUFFER_CAPACITY = 64
        }
    }
}
