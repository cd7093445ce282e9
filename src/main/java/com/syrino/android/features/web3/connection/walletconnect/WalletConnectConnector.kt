package com.syrino.android.features.web3.connection.walletconnect

import android.content.Context
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.connection.walletconnect.session.WalletConnectConfig
import com.syrino.android.features.web3.connection.walletconnect.session.WcSession
import org.walletconnect.Session
import web3.walletconnect.handlers.WalletConnectResponseHandler

/**
 * Connects to a wallet app over WalletConnect (v1). Without a session nothing can be signed:
 * [personalSign] then fails with an error. (In this build the WalletConnect library is a
 * stand-in, see stubs/org/walletconnect: no wallet is reached.)
 */
class WalletConnectConnector(
    context: Context,
    val config: WalletConnectConfig,
) : BaseWalletConnector() {

    val applicationContext: Context = context.applicationContext

    var session: WcSession? = null
        private set

    fun attachSession(session: Session) {
        this.session = session as? WcSession ?: WcSession(config, session)
    }

    override fun isConnected(): Boolean = session?.isApproved == true

    /** The "did:pkh"-style prefix naming the chain of the session ("eip155:<chain>:"). */
    fun createProviderPrefix(): String = "eip155:${session?.chainId ?: 1L}:"

    override fun personalSign(
        address: String,
        message: String,
        onSuccess: MNConsumer<in String>,
        onError: MNConsumer<in CommandError>,
    ) {
        val current = session
        if (current == null) {
            onError.accept(CommandError(ErrorCode.GENERIC_SERVER_ERROR, applicationContext.getString(R.string.wallet_disconnected)))
            return
        }
        val id = WcSession.createCallId()
        current.performMethodCall(
            Session.MethodCall.Custom(id, WcSession.METHOD_PERSONAL_SIGN, listOf(message, address)),
            WalletConnectResponseHandler(this, id, MNConsumer { onSuccess.accept(it) }, MNConsumer { onError.accept(it) })
        )
    }

    override fun disconnect() {
        session?.kill()
        session = null
    }
}
