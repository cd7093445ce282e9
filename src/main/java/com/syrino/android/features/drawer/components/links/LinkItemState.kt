/*
 * Holds one drawer link's name as observable Compose state, while clickHandler is a plain var, so
 * replacing the handler causes no recomposition.
 */
package com.syrino.android.features.drawer.components.links

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.syrino.android.app.models.strings.MNString

class LinkItemState(
    name: MNString = MNString.EMPTY,
    var clickHandler: () -> Unit = { },
)
{
    var name by mutableStateOf(name)
}
