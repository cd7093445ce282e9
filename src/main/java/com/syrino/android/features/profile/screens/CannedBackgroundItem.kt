/*
 * Renders one lazy-list row with up to two canned cover backgrounds, stacked vertically with a
 * spacer between them. The row reads the entries at index and index + 1 from cannedBackgrounds, so
 * stepping index by two per row shows each entry exactly once. Tapping either image reports that
 * image's raw resource id through onSelect.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

private class CannedBackgroundItem(
    private val index: Int,
    private val onSelect: (loadResId: Int) -> Unit,
    private val dialogScope: SmallDialogScope,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Each item shows the background at index and, if present, the one after it
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The entry at index must exist. An out-of-range index throws here, unlike the lookup
            // for the second slot.
            val firstImgId = cannedBackgrounds[index]
            // The String passed to onDismiss is ignored, and only the captured resource id goes to
            // onSelect.
            CoverPhotoItem(
                rawResourceId = firstImgId,
                onDismiss = remember(onSelect, dialogScope) {
                    { _: String -> onSelect(firstImgId) }
                },
            )
            VerticalSpacer100()
            // getOrNull makes the second slot optional. For example, with five entries and index 4
            // the last row holds a single image.
            cannedBackgrounds.getOrNull(index + 1)?.let { secondImgId ->
                CoverPhotoItem(
                    rawResourceId = secondImgId,
                    onDismiss = remember(onSelect, dialogScope) {
                        { _: String -> onSelect(secondImgId) }
                    },
                )
            }
        }
    }
}
