/*
 * Supplies constant ButtonComponentStyle values for a button with neither fill nor stroke (both
 * MNColor.EMPTY) and textPrimaryColor icon and text.
 */
package com.syrino.android.app.component.button.style.text

import com.syrino.android.R
import com.syrino.android.app.component.button.style.ButtonComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.views.SpinnerView

/**
 * A text-only button in the primary text color.
 */
open class PlainTextButtonStyle : ButtonComponentStyle
{
    override val iconTextPadding: MNDimen = MNDimen.ZERO

    override fun computeBackgroundColor(theme: ThemeData): MNColor = MNColor.EMPTY

    override fun computeStrokeColor(theme: ThemeData): MNColor = MNColor.EMPTY

    // SecondaryTextButtonStyle and WarningTextButtonStyle differ from this class only in these two
    // color members.
    override fun computeIconColor(theme: ThemeData): MNColor = MNColor.textPrimaryColor

    override fun computeTextColor(theme: ThemeData): MNColor = MNColor.textPrimaryColor

    override val textStyleResId: Int = R.style.RegularBody

    // DARK spinner, shared by all three text styles.
    override fun computeSpinnerColor(theme: ThemeData): SpinnerView.Color = SpinnerView.Color.DARK

    // buttonSize 1, as in the other two text styles in this package.
    override val buttonSize: Int = 1

    override val iconSize: Int = Int.MIN_VALUE

    override val textIsAllCaps: Boolean = false
}
