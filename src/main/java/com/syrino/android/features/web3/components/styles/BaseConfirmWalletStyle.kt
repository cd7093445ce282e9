/*
 * Supplies default text styles and colors for a confirm-wallet screen as open members, so a
 * subclass overrides only what differs. Style getters return style resource ids, and the compute
 * methods take theme data and return colors or ints. Six of the nine color methods return
 * whichever of two colors ifDarkLight picks, and the other three return MNColor.EMPTY.
 */
package com.syrino.android.features.web3.components.styles

import androidx.annotation.StyleRes

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.component.signedinas.ExternalSignedInAsEmptyStyle
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsStyle

/**
 * Abstract but with no abstract members, so a subclass can override nothing and still get every
 * default.
 */
abstract class BaseConfirmWalletStyle {
    @get:StyleRes
    open val titleTextStyle: Int
        get() = R.style.TextStyle_4_Regular

    open fun computeTitleTextColor(theme: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
    }

    @get:StyleRes
    open val subtitleTextStyle: Int
        get() = R.style.TextStyle_2_SemiBold

    open fun computeSubtitleTextColor(theme: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor)
    }

    @get:StyleRes
    open val featureSeeMoreStyle: Int
        get() = 2131952275

    open fun computeFeatureSeeMoreColor(theme: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
    }

    open fun computeFeatureListStyle(theme: ThemeData): Int {
        return 7
    }

    @get:StyleRes
    open val mainTextStyle: Int
        get() = 2131952262

    open fun computeMainTextColor(theme: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
    }

    open fun computeStatusStyle(theme: ThemeData): Int {
        return 5
    }

    @get:StyleRes
    open val footnoteStyle: Int
        get() = R.style.TextStyle_1_Regular

    open fun computeFootnoteColor(themeContext: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
    }

    /**
     * The details border, details background and divider colors all default to MNColor.EMPTY until
     * a subclass overrides them.
     */
    open fun computeDetailsBorderColor(theme: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    open fun computeDetailsBackgroundColor(theme: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    open fun computeDividerColor(theme: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    @get:StyleRes
    open val policyLanguageStyle: Int
        get() = R.style.TextStyle_1_Regular

    open fun computePolicyLanguageColor(theme: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
    }

    /**
     * The getter has no backing field, so each read creates a new ExternalSignedInAsEmptyStyle.
     */
    open val signedInStyle: ExternalSignedInAsStyle
        get() = ExternalSignedInAsEmptyStyle()
}
