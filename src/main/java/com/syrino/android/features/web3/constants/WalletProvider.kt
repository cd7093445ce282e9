package com.syrino.android.features.web3.constants

/**
 * How a wallet is connected; [value] is the provider name sent to the server.
 */
enum class WalletProvider(val value: String) {
    METAMASK("metamask"),
    WALLET_CONNECT("wallet_connect"),
}
