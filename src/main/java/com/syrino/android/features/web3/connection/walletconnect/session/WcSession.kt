package com.syrino.android.features.web3.connection.walletconnect.session

import org.walletconnect.Session
import timber.log.Timber

/**
 * A WalletConnect (v1) session with one wallet: the wallet's peer id and meta, the accounts it
 * shared and its chain. The transport and method calls go through [delegate] (the library's
 * session); this class keeps the session state and tells its [callbacks].
 */
class WcSession(
    val config: WalletConnectConfig,
    private val delegate: Session,
) : Session {

    /** What a wallet answers to a session request or update. */
    data class SessionParams(
        val approved: Boolean,
        val chainId: Long?,
        val accounts: List<String>?,
        val peerData: Session.PeerData?,
    )

    var peerId: String? = null
    var peerMeta: Session.PeerMeta? = null
    var accounts: List<String>? = null
    var chainId: Long? = null

    val callbacks: MutableSet<Session.Callback> = LinkedHashSet()

    /** Told after the session state changed (approval or update). */
    var onUpdated: ((WcSession) -> Unit)? = null

    val isApproved: Boolean get() = !accounts.isNullOrEmpty()

    override fun addCallback(cb: Session.Callback) {
        callbacks.add(cb)
        delegate.addCallback(cb)
    }

    override fun removeCallback(cb: Session.Callback) {
        callbacks.remove(cb)
        delegate.removeCallback(cb)
    }

    override fun performMethodCall(call: Session.MethodCall, callback: ((Session.MethodCall.Response) -> Unit)?) {
        delegate.performMethodCall(call, callback)
    }

    override fun kill() {
        accounts = null
        chainId = null
        delegate.kill()
    }

    /**
     * Reads a session answer ({"approved", "chainId", "accounts", "peerId", "peerMeta"}).
     * Throws IllegalArgumentException when "approved" is missing.
     */
    fun parseSessionParams(map: Map<String, *>): SessionParams {
        val approved = map["approved"] as? Boolean ?: throw IllegalArgumentException("approved missing")
        val chainId = (map["chainId"] as? Number)?.toLong()
        val accounts = (map["accounts"] as? List<*>)?.filterIsInstance<String>()
        val peerId = map["peerId"] as? String
        @Suppress("UNCHECKED_CAST")
        val meta = (map["peerMeta"] as? Map<String, *>)?.let {
            Session.PeerMeta(
                name = it["name"] as? String,
                url = it["url"] as? String,
                description = it["description"] as? String,
                icons = (it["icons"] as? List<*>)?.filterIsInstance<String>()
            )
        }
        return SessionParams(approved, chainId, accounts, peerId?.let { Session.PeerData(it, meta) })
    }

    fun onSessionUpdated() {
        Timber.d("WalletConnect session updated: %s account(s), chain %s", accounts?.size ?: 0, chainId)
        onUpdated?.invoke(this)
    }

    /** Reports a failure of the session to every callback. */
    fun handleError(throwable: Throwable) {
        Timber.e(throwable, "WalletConnect session error")
        callbacks.toList().forEach { it.onStatus(Session.Status.Error(throwable)) }
    }

    companion object {
        /** Methods a wallet is asked to run. */
        const val METHOD_PERSONAL_SIGN = "personal_sign"

        private var lastId = System.currentTimeMillis() * 1000

        /** A new id for a method call; ids only grow within a run of the app. */
        @Synchronized
        fun createCallId(): Long = ++lastId
    }
}
