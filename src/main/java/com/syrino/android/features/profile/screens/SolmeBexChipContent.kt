/*
 * Shows a large chip on the current user's own profile while a given collection still has spaces
 * left to display. Clicking the chip runs a preview action in the supplied coroutine scope.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import profile.preview.ui.ProfilePreviewAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.models.Person
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize

import kotlinx.coroutines.CoroutineScope

class SolmeBexChipContent(
    val person: Person,
    val scope: MNUserScope,
    val collectionId: Long,
    val coroutineScope: CoroutineScope,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        if (person.isCurrentUser) {
            // Looks up the collection by id in the scope's network. If none matches, the
            // composable returns early and emits nothing.
            val collection = scope.network.solmeBexCollections.firstOrNull { it.id == collectionId } ?: return

            // A remainingSpacesLeftToDisplay of zero or less hides the chip, so a count of 0 shows
            // nothing.
            if (collection.remainingSpacesLeftToDisplay > 0) {
                ChipComponent(
                    model = ChipModel(
                        size = ChipSize.Large,
                        label = MNString.fromStringRes(2131888149)
                    ),
                    onClick = remember(coroutineScope, collectionId) {
                        // The action is remembered per coroutine scope and collection id, so
                        // recompositions reuse it instead of building a new one.
                        ProfilePreviewAction(coroutineScope, collectionId, 2)
                    }
                )
            }
        }
    }
}
