package com.syrino.android.app.component.searchbar.style

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight

/**
 * Colors of a SearchBarComponent: the field's fill, its text, the hint and the icons.
 */
interface SearchBarStyle
{
    val backgroundColor: MNColor
    val textColor: MNColor
    val hintColor: MNColor
    val iconColor: MNColor
}

/** The regular bar: a grey field with primary text. */
open class DefaultSearchBarStyle : SearchBarStyle
{
    override val backgroundColor: MNColor = ifDarkLight(MNColor.grey_7, MNColor.fillSecondaryColor)
    override val textColor: MNColor = MNColor.textPrimaryColor
    override val hintColor: MNColor = MNColor.textTertiaryColor
    override val iconColor: MNColor = ifDarkLight(MNColor.grey_3, MNColor.iconMutedColor)
}

/** A white field, for grey backgrounds. */
open class LightSearchBarStyle : SearchBarStyle
{
    override val backgroundColor: MNColor = ifDarkLight(MNColor.white, MNColor.surfaceColor)
    override val textColor: MNColor = MNColor.textPrimaryColor
    override val hintColor: MNColor = MNColor.textTertiaryColor
    override val iconColor: MNColor = ifDarkLight(MNColor.grey_3, MNColor.iconMutedColor)
}

/** A translucent field with white text, for dark headers. */
open class DarkWithWhiteTextSearchBarStyle : SearchBarStyle
{
    override val backgroundColor: MNColor = MNColor.white_alpha15
    override val textColor: MNColor = MNColor.white
    override val hintColor: MNColor = MNColor.white_alpha60
    override val iconColor: MNColor = MNColor.white
}
