/*
 * Supplies the colours and text styles for the search screen's initial-state header. Only the icon
 * colour reads the theme data, taking its button colour. The container and text colours each pick
 * between two fixed colours with ifDarkLight, and both text styles are fixed style resources.
 */
package com.syrino.android.features.search.styles

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

@StabilityInferred(parameters = 1)
class DefaultSearchInitialStateHeaderStyle : SearchInitialStateHeaderComponentStyle {
    override fun computeIconColor(themeData: ThemeData): MNColor = themeData.buttonColor

    override fun computeHeaderContainerColor(themeData: ThemeData): MNColor = ifDarkLight(MNColor.grey_1, MNColor.fillInvertedColor)

    override fun computeHeaderMainTextColor(themeData: ThemeData): MNColor = ifDarkLight(MNColor.white, MNColor.textInvertedColor)

    override fun computeHeaderMainTextStyle(themeData: ThemeData): Int = R.style.H4

    override fun computeDescriptionTextColor(themeData: ThemeData): MNColor = ifDarkLight(MNColor.grey_6, MNColor.textSecondaryColor)

    override fun computeDescriptionTextStyle(themeData: ThemeData): Int = R.style.BodySmall
}
