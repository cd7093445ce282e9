package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

/**
 * Colours of a wallet row: its background and the provider name and address texts.
 */
open class WalletListItemStyle {
    open fun computeBackgroundColor(theme: ThemeData): MNColor = MNColor.EMPTY

    open fun computeProviderNameColor(theme: ThemeData): MNColor =
        ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)

    open fun computeAddressTextColor(theme: ThemeData): MNColor =
        ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor)
}
