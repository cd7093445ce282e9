/*
 * Builds dialog content as a composable lambda with SmallDialogScope as its receiver. The lambda
 * lays out a horizontal row with one CoverPhotoItem for each entry of cannedBackgrounds, then an
 * OK action, then a gutter action. onSelect is handed both to every row item and to
 * loadPhotoFromLibrary, so a choice from either path reaches the same callback.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.dialogs.compose.Action
import com.syrino.android.ui.dialogs.compose.GutterActions
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

/**
 * The Any parameter lets row items and the library path report different value types to the same
 * callback.
 */
fun SmallDialogContent(onSelect: (Any) -> Unit): @Composable SmallDialogScope.() -> Unit = {
    val smallDialogScope = this
    with(smallDialogScope) {
      LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = MNTheme.spaces.spacing100),
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
        content = { items(cannedBackgrounds) { CoverPhotoItem(it, onSelect) } }
      )
      Action(
        title = MNString.fromStringRes(R.string.action_ok),
        onActionInvoked = { loadPhotoFromLibrary(smallDialogScope, onSelect) },
        isDangerous = false
      )
      // onInvoke is an empty lambda, so this action runs nothing from this content.
      GutterActions(
        title = MNString.fromStringRes(R.string.profile_back_to_add_everything),
        onInvoke = {}
      )
    }
}
