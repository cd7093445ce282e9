// Stand-in for the WalletConnect v1 Kotlin library (org.walletconnect, JitPack-only, not served): the
// session API that the app's wallet code builds on. No bridge server is reached here.
package org.walletconnect

interface Session {
    fun addCallback(cb: Callback)
    fun removeCallback(cb: Callback)
    fun performMethodCall(call: MethodCall, callback: ((MethodCall.Response) -> Unit)? = null)
    fun kill()

    interface Callback {
        fun onStatus(status: Status)
        fun onMethodCall(call: MethodCall)
    }

    data class PeerMeta(
        val name: String? = null,
        val url: String? = null,
        val description: String? = null,
        val icons: List<String>? = null
    )

    data class PeerData(val id: String, val meta: PeerMeta?)

    data class Error(val code: Long, val message: String)

    sealed class Status {
        object Connected : Status()
        object Disconnected : Status()
        object Approved : Status()
        object Closed : Status()
        data class Error(val throwable: Throwable) : Status()
    }

    sealed class MethodCall(val id: Long) {
        class Custom(id: Long, val method: String, val params: List<*>? = null) : MethodCall(id)
        class Response(id: Long, val result: Any?, val error: Error? = null) : MethodCall(id)
    }

    interface Transport {
        fun connect(): Boolean
        fun send(message: Message)
        fun close()

        sealed class Status {
            object Connected : Status()
            object Disconnected : Status()
            data class Error(val throwable: Throwable) : Status()
        }

        data class Message(val topic: String, val type: String, val payload: String)
    }

    companion object
}

/** The function's value, or null when it throws. */
fun <T> nullOnThrow(func: () -> T): T? = try {
    func()
} catch (e: Exception) {
    null
}
