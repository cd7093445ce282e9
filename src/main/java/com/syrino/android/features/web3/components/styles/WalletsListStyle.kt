package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

/**
 * Colours of a wallet list: its intro text and the style of its rows.
 */
open class WalletsListStyle {
    open fun computeIntroTextColor(theme: ThemeData): MNColor =
        ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)

    open fun getWalletListItemStyle(theme: ThemeData): WalletListItemStyle = WalletListItemStyle()
}
