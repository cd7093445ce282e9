/*
 * Overrides the wallet list's intro text colour and its row style for onboarding.
 */
package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

/**
 * Wallet list on the external onboarding background: light intro text and rows on the dark theme.
 */
class OnboardingWalletsListStyle : WalletsListStyle() {
    override fun computeIntroTextColor(theme: ThemeData): MNColor =
        ifDarkLight(MNColor.white, MNColor.textPrimaryColor)

    /**
     * Builds a new row style on each call, and the address colour comes unchanged from
     * WalletListItemStyle.
     */
    override fun getWalletListItemStyle(theme: ThemeData): WalletListItemStyle = object : WalletListItemStyle() {
        // Translucent white on dark, while light keeps the base empty background.
        override fun computeBackgroundColor(theme: ThemeData): MNColor =
            ifDarkLight(MNColor.white_alpha15, MNColor.EMPTY)

        override fun computeProviderNameColor(theme: ThemeData): MNColor =
            ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
    }
}
