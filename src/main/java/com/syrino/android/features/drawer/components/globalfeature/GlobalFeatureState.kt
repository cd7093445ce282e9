package com.syrino.android.features.drawer.components.globalfeature

import androidx.annotation.DrawableRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.app.models.strings.MNString

/**
 * A network-wide feature row of the drawer (feed, discovery, members, events).
 */
class GlobalFeatureState(
    val id: Long,
    val title: MNString,
    @DrawableRes val iconRes: Int,
    isSelected: Boolean = false,
) {
    /** The same icon, under the name the drawer's icon composable reads. */
    val iconId: Int get() = iconRes

    var isSelected by mutableStateOf(isSelected)

    var selectionHandler: (() -> Unit)? = null
    var reselectionHandler: (() -> Unit)? = null
}
