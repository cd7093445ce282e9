/*
 * Describes a button filled with the theme's buttonColor, with its icon and text both in
 * textOnButtonColor, bold body text, an EMPTY stroke colour and a light spinner.
 */
package com.syrino.android.app.component.button.style.fill

import com.syrino.android.R
import com.syrino.android.app.component.button.style.ButtonComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.views.SpinnerView

/**
 * A button filled with the theme's button color, with bold text.
 */
open class FillThemeBoldButtonStyle : ButtonComponentStyle
{
    override val iconTextPadding: MNDimen = MNDimen.ZERO

    // The colours come from the ThemeData passed in, so the button follows whichever theme the
    // caller supplies.
    override fun computeBackgroundColor(theme: ThemeData): MNColor = theme.buttonColor

    override fun computeStrokeColor(theme: ThemeData): MNColor = MNColor.EMPTY

    override fun computeIconColor(theme: ThemeData): MNColor = theme.textOnButtonColor

    override fun computeTextColor(theme: ThemeData): MNColor = theme.textOnButtonColor

    override val textStyleResId: Int = R.style.BoldBody

    override fun computeSpinnerColor(theme: ThemeData): SpinnerView.Color = SpinnerView.Color.LIGHT

    override val buttonSize: Int = 0

    override val iconSize: Int = Int.MIN_VALUE

    // The text is not forced into capitals.
    override val textIsAllCaps: Boolean = false
}
