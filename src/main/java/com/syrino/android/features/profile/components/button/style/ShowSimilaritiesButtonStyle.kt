/*
 * A fill button style with secondary bold text, button size 1, a 16 icon and an extra-small gap
 * between icon and text, left open for subclassing.
 */
package com.syrino.android.features.profile.components.button.style

import com.syrino.android.R
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.models.dimensions.MNDimen

open class ShowSimilaritiesButtonStyle : FillButtonStyle() {
    override val textStyleResId: Int = R.style.Text_Secondary_Bold
    override val buttonSize: Int = 1
    override val iconSize: Int = 16
    override val iconTextPadding: MNDimen = MNDimen.fromDimensionRes(R.dimen.space_xsmall)
}
