// Stand-in for WalletConnectKit's coroutine dispatchers (dev.pinkroom:walletconnectkit, not served).
package dev.pinkroom.walletconnectkit.common

import kotlinx.coroutines.CoroutineDispatcher

class Dispatchers(
    val io: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO,
    val main: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Main
)
