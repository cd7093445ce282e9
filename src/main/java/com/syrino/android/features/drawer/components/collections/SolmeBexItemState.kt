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

    // What the drawer row (app/lazyinit/SolmeBexItemContent) reads.
    val name: MNString get() = title
    val avatarUrl: String get() = darkAvatarUrl.orEmpty()
    val promotedIndicatorState: PromotedIndicatorState? = promotedIndicator
    /** The auto-join coachmark shows on the one auto-joined space while it is not dismissed. */
    val showCoachmark: Boolean get() = isAutoJoin
    /** A tap on the unselected row opens the space; a tap on the selected row reselects it. */
    fun onButtonClick() { selectionHandler?.invoke() }
    val onPostfixIconClick: () -> Unit get() = { reselectionHandler?.invoke() }

    var selectionHandler: (() -> Unit)? = null
    var reselectionHandler: (() -> Unit)? = null
}
