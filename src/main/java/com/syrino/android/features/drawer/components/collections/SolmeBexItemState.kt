package com.syrino.android.features.drawer.components.collections

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.flexspaces.api.ActivityIndicatorState
import com.syrino.android.features.flexspaces.api.PromotedIndicatorState

/**
 * A space row of the navigation drawer. [selectionHandler] opens the space, [reselectionHandler]
 * runs when it is tapped while already selected.
 */
class SolmeBexItemState(
    val id: Long,
    val collectionId: Long,
    val title: MNString,
    val position: Int,
    val darkAvatarUrl: String? = null,
    val activityIndicatorState: ActivityIndicatorState? = null,
    val promotedIndicator: PromotedIndicatorState? = null,
    val isAutoJoin: Boolean = false,
    isSelected: Boolean = false,
) {
    var isSelected by mutableStateOf(isSelected)

    var selectionHandler: (() -> Unit)? = null
    var reselectionHandler: (() -> Unit)? = null
}
