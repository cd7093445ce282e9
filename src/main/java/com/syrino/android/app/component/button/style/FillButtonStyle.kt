/*
 * Styles a filled button. The background comes from theme.buttonColor, the icon and text use
 * theme.textOnButtonColor, and no stroke is drawn. The class is open so that variants can override
 * individual members.
 */
package com.syrino.android.app.component.button.style

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.ThemeData
import com.syrino.android.ui.views.SpinnerView

open class FillButtonStyle : ButtonComponentStyle {
    override val iconTextPadding: MNDimen = MNDimen.ZERO

    override fun computeBackgroundColor(theme: ThemeData): MNColor = theme.buttonColor

    override fun computeStrokeColor(theme: ThemeData): MNColor = MNColor.EMPTY

    override fun computeIconColor(theme: ThemeData): MNColor = theme.textOnButtonColor

    override fun computeTextColor(theme: ThemeData): MNColor = theme.textOnButtonColor

    override val textStyleResId: Int = R.style.RegularBody

    /**
     * Picks the spinner shade to contrast with the fill: a light button colour gets DARK, anything
     * else gets LIGHT.
     */
    override fun computeSpinnerColor(theme: ThemeData): SpinnerView.Color =
        if (theme.isButtonColorLight) SpinnerView.Color.DARK else SpinnerView.Color.LIGHT

    /**
     * Because 0 is not 1, the inherited cornerRadius resolves to button_corner_radius_pill.
     */
    override val buttonSize: Int = 0

    override val iconSize: Int
        get() = Int.MIN_VALUE

    override val textIsAllCaps: Boolean = false
}
