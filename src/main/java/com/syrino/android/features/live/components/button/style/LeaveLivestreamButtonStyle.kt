/*
 * A default livestream button style for leaving, with a 16-unit icon and the tiny default padding
 * between icon and text.
 */
package com.syrino.android.features.live.components.button.style

import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen

class LeaveLivestreamButtonStyle : DefaultLivestreamButtonStyle()
{
    override val iconTextPadding: MNDimen = MNDimen.fromDimensionRes(R.dimen.padding_default_tiny)

    override val iconSize: Int = 16
}
