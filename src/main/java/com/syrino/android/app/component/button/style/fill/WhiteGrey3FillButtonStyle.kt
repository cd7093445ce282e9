/*
 * Supplies the ButtonComponentStyle values for a white, borderless button. Its icon and text
 * colors come from ifDarkLight.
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
 * A white filled button with grey text (grey 3 in dark mode; light mode's secondary text, as the first commit pairs them).
 */
open class WhiteGrey3FillButtonStyle : ButtonComponentStyle
{
    override val iconTextPadding: MNDimen = MNDimen.ZERO

    // The white fill does not go through ifDarkLight, so it is the same constant in both cases.
    override fun computeBackgroundColor(theme: ThemeData): MNColor = MNColor.white

    override fun computeStrokeColor(theme: ThemeData): MNColor = MNColor.EMPTY

    // Icon and text use the same ifDarkLight pair of grey_3 and textSecondaryColor, so change both
    // together to keep them matched.
    override fun computeIconColor(theme: ThemeData): MNColor = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)

    override fun computeTextColor(theme: ThemeData): MNColor = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)

    override val textStyleResId: Int = R.style.RegularBody

    override fun computeSpinnerColor(theme: ThemeData): SpinnerView.Color = SpinnerView.Color.DARK

    // buttonSize 0, against 1 in SmallSecondaryButtonStyle.
    override val buttonSize: Int = 0

    override val iconSize: Int = Int.MIN_VALUE

    override val textIsAllCaps: Boolean = false
}
