package com.syrino.android.app.component

import com.syrino.android.app.models.dimensions.MNDimen

/**
 * A model whose component width can be set, with a lower bound.
 */
interface WidthAdjustableModel
{
    var width: MNDimen
    var minimumWidth: MNDimen
}
