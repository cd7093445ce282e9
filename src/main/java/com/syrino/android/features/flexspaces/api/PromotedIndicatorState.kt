package com.syrino.android.features.flexspaces.api

import com.syrino.android.app.models.colors.MNColor

/**
 * The badge of a promoted space the member has not joined, in the space's colour.
 */
data class PromotedIndicatorState(val color: String) {
    /** [color] as the badge's colour (empty when it is not a colour string). */
    val indicatorColor: MNColor get() = MNColor.fromString(color)
}
