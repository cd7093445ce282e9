package com.syrino.android.features.web3.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.styles.WalletsListStyle
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The member's wallets with an intro text and an "add wallet" button; rows can be selectable (to
 * pick the wallet to pay with) or unlinkable (wallet management).
 */
class WalletsListModel : BaseComponentModel<WalletsListModel>() {
    var introText: MNString = MNString.EMPTY
    var walletsList: LegacyIndexablePageableModel<Wallet> = Wallets.create()
    var canUserUnlink: Boolean = true
    var showAddButton: Boolean = true
    var style: WalletsListStyle = WalletsListStyle()

    var onSelectWalletHandler: MNConsumer<Wallet>? = null
    /** Rows are picked (the wallet to pay with) where the screen takes the pick. */
    val areItemsSelectable: Boolean get() = onSelectWalletHandler != null
    /** Links a wallet from its signed message; told when done (app/chat2/DispatchLambda 16). */
    var onAddWalletHandler: MNBiConsumer<CreateWalletBody, MNAction>? = null
    var onAddWalletClicked: MNAction? = null
    /** Unlinks a wallet; told when done, then the row shows it disconnected. */
    var onUnlinkWalletHandler: MNBiConsumer<Wallet, MNAction>? = null
    var onUnlinkWalletClicked: MNAction? = null
}
