// Stand-in for the WalletConnect v1 library's session (not served): no bridge or wallet is reached here.
// It keeps the transport's status, the calls sent to the wallet and the messages the transport hands it; a
// message answering a sent call (JSON-RPC: id, result, error) goes to that call's callback, as the library does.
package org.walletconnect.impls

import com.google.gson.Gson
import org.walletconnect.Session

class WCSession : Session {
    private val callbacks = LinkedHashSet<Session.Callback>()
    private val pending = LinkedHashMap<Long, (Session.MethodCall.Response) -> Unit>()
    val messages = ArrayList<Session.Transport.Message>()
    /** The calls sent to the wallet, in order. */
    val sent = ArrayList<Session.MethodCall>()
    var transportStatus: Session.Transport.Status = Session.Transport.Status.Disconnected
        private set

    init {
        opened += this
    }

    override fun addCallback(cb: Session.Callback) {
        callbacks.add(cb)
    }

    override fun removeCallback(cb: Session.Callback) {
        callbacks.remove(cb)
    }

    override fun performMethodCall(call: Session.MethodCall, callback: ((Session.MethodCall.Response) -> Unit)?) {
        sent += call
        if (callback != null) pending[call.id] = callback
    }

    override fun kill() {
        transportStatus = Session.Transport.Status.Disconnected
        pending.clear()
        callbacks.toList().forEach { it.onStatus(Session.Status.Closed) }
    }

    fun handleStatus(status: Session.Transport.Status) {
        transportStatus = status
        val sessionStatus = when (status) {
            Session.Transport.Status.Connected -> Session.Status.Connected
            Session.Transport.Status.Disconnected -> Session.Status.Disconnected
            is Session.Transport.Status.Error -> Session.Status.Error(status.throwable)
        }
        callbacks.toList().forEach { it.onStatus(sessionStatus) }
    }

    fun handleMessage(message: Session.Transport.Message) {
        messages.add(message)
        val rpc = Gson().fromJson(message.payload, Map::class.java) ?: return
        val id = (rpc["id"] as? Number)?.toLong() ?: return
        val error = (rpc["error"] as? Map<*, *>)?.let { Session.Error((it["code"] as? Number)?.toLong() ?: 0, "${it["message"]}") }
        pending.remove(id)?.invoke(Session.MethodCall.Response(id, rpc["result"], error))
    }

    companion object {
        /** The sessions opened in this run, as the bridge knows them: a wallet app answers through them. */
        val opened = ArrayList<WCSession>()
    }
}
