package com.syrino.android.features.web3.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.web3.components.styles.WalletListItemStyle
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One row of a wallet list: the wallet, whether it is connected and selected, and whether the
 * member may unlink it here.
 */
class WalletListItemModel : BaseComponentModel<WalletListItemModel>() {
    var wallet: Wallet = Wallet()
    var connected: Boolean = false
    var canUserUnlink: Boolean = false
    var style: WalletListItemStyle = WalletListItemStyle()
    var onUnlinkClickedHandler: MNAction? = null

    val isConnected: Boolean get() = connected

    val isSelected: Boolean get() = wallet.isSelected

    fun signalUnlink() {
        onUnlinkClickedHandler?.run()
    }
}
