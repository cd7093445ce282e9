/*
 * A variant of the exit-livestream button style with a 16-unit icon and its own padding between
 * icon and text.
 */
package com.syrino.android.features.live.components.button.style

import com.syrino.android.app.models.dimensions.MNDimen

class ExitSpeakingButtonStyle : ExitLivestreamButtonStyle()
{
    override val iconTextPadding: MNDimen = MNDimen.fromDimensionRes(2131166151)

    override val iconSize: Int = 16
}
