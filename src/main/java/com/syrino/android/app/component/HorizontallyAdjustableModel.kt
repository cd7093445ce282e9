package com.syrino.android.app.component

/**
 * A model with an adjustable width that can also be anchored left, center or right.
 */
interface HorizontallyAdjustableModel : WidthAdjustableModel
{
    var horizontalAnchor: HorizontalAlignment
}
