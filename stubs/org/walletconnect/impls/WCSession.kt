// Stand-in for the WalletConnect v1 library's session (not served): no bridge or wallet is reached here.
// It keeps the transport's status and the messages the transport hands it, and tells its callbacks.
package org.walletconnect.impls

import org.walletconnect.Session

class WCSession : Session {
    private val callbacks = LinkedHashSet<Session.Callback>()
    val messages = ArrayList<Session.Transport.Message>()
    var transportStatus: Session.Transport.Status = Session.Transport.Status.Disconnected
        private set

    override fun addCallback(cb: Session.Callback) {
        callbacks.add(cb)
    }

    override fun removeCallback(cb: Session.Callback) {
        callbacks.remove(cb)
    }

    override fun performMethodCall(call: Session.MethodCall, callback: ((Session.MethodCall.Response) -> Unit)?) {
        callback?.invoke(Session.MethodCall.Response(call.id, null, Session.Error(-1, "No wallet is connected")))
    }

    override fun kill() {
        transportStatus = Session.Transport.Status.Disconnected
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
    }
}
