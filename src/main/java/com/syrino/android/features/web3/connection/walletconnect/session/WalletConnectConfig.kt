package com.syrino.android.features.web3.connection.walletconnect.session

import java.io.Serializable

/**
 * How the app presents itself to a wallet over WalletConnect (the session's peer meta) and which
 * bridge server relays the session.
 */
data class WalletConnectConfig(
    val name: String,
    val url: String,
    val description: String,
    val icons: List<String> = emptyList(),
    val bridgeUrl: String = DEFAULT_BRIDGE_URL,
) : Serializable {
    companion object {
        const val DEFAULT_BRIDGE_URL = "https://bridge.walletconnect.org"
    }
}
