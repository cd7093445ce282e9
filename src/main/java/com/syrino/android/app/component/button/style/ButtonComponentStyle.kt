/*
 * Describes how a button is styled. Colours are computed from a ThemeData each time they are asked
 * for, while text style, sizes and the caps flag are fixed values of each style. The corner radius
 * is derived from buttonSize rather than set directly. EMPTY is a fallback style with empty
 * colours.
 */
package com.syrino.android.app.component.button.style

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.ThemeData
import com.syrino.android.ui.views.SpinnerView

interface ButtonComponentStyle {
    val iconTextPadding: MNDimen

    fun computeBackgroundColor(theme: ThemeData): MNColor
    fun computeStrokeColor(theme: ThemeData): MNColor
    fun computeIconColor(theme: ThemeData): MNColor
    fun computeTextColor(theme: ThemeData): MNColor

    val textStyleResId: Int

    fun computeSpinnerColor(theme: ThemeData): SpinnerView.Color

    val buttonSize: Int

    val iconSize: Int

    val textIsAllCaps: Boolean

    /**
     * Only a buttonSize of 1 gets button_corner_radius, and any other value takes the pill radius.
     * For example, FillButtonStyle's 0 and EMPTY's 3 both resolve to button_corner_radius_pill.
     */
    val cornerRadius: Int
        get() = if (buttonSize == 1) R.dimen.button_corner_radius else R.dimen.button_corner_radius_pill

    /** Applies margins the style puts around the button; the styles here add none. */
    fun populateMargins(view: View) = Unit

    /**
     * Returns MNColor.EMPTY for all four colours and MNDimen.EMPTY for padding, but still gives a
     * bold body text style and a DARK spinner.
     */
    object EMPTY : ButtonComponentStyle {
        override val iconTextPadding: MNDimen = MNDimen.EMPTY

        override fun computeBackgroundColor(theme: ThemeData): MNColor = MNColor.EMPTY

        override fun computeStrokeColor(theme: ThemeData): MNColor = MNColor.EMPTY

        override fun computeIconColor(theme: ThemeData): MNColor = MNColor.EMPTY

        override fun computeTextColor(theme: ThemeData): MNColor = MNColor.EMPTY

        override val textStyleResId: Int = R.style.BoldBody

        override fun computeSpinnerColor(theme: ThemeData): SpinnerView.Color = SpinnerView.Color.DARK

        override val buttonSize: Int = 3

        override val iconSize: Int = 4

        override val textIsAllCaps: Boolean = false
    }
}
