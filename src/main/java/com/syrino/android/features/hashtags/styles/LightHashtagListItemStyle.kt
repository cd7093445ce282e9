/*
 * Light-surface look of a hashtag row. The icon and the trending badge take the theme's button
 * colours, and the other colours switch between two fixed values for dark and light mode.
 */
package com.syrino.android.features.hashtags.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.models.view.BadgeModel

/**
 * Hashtag row on a light surface: the icon takes the theme's button colour, the rest follows dark
 * or light mode.
 */
class LightHashtagListItemStyle : HashtagListItemStyle {
    /**
     * Uses the same button colour as the badge background, so the icon and the badge match.
     */
    override fun computeHashtagIconColor(themeData: ThemeData): MNColor = themeData.buttonColor

    override fun computeHashtagIconBackgroundColor(themeData: ThemeData): MNColor =
        ifDarkLight(MNColor.grey_7, MNColor.fillSecondaryColor)

    /**
     * The text style is fixed and does not depend on the theme.
     */
    override fun computeHashtagTextStyle(themeData: ThemeData): Int = R.style.MNBody

    override fun computeHashtagTextColor(themeData: ThemeData): MNColor =
        ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)

    override fun computeHashtagListItemContainerColor(themeData: ThemeData): MNColor =
        ifDarkLight(MNColor.white, MNColor.backgroundColor)

    /**
     * The badge label is the fixed text "Trending", with the button colour as background and the
     * text-on-button colour for the label.
     */
    override fun computeHashtagTrendingBadgeModel(themeData: ThemeData): BadgeModel =
        BadgeModel.createSimpleBadge(
            MNString.fromString("Trending"),
            themeData.buttonColor,
            themeData.textOnButtonColor,
            true,
            BadgeSize.SMALL
        )
}
