package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.Person
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize

/**
 * "View all" chip for supplemental data, shown once the list holds at least 51 items.
 *
 * @param person the profile's person
 * @param items the supplemental data items
 */
class SupplementalDataChip(
    private val person: Person,
    private val items: List<*>
) {

    @Composable
    operator fun invoke() {
        // Nothing is drawn below 51 items; at exactly 51 the chip appears.
        if (items.size >= 51) {
            // Resolved during composition because the click lambda runs outside it, where
            // stringResource cannot be called.
            val title = stringResource(id = R.string.people)
            // Only the "view all" chip is drawn; the items themselves are not, and their element
            // type is not used here.
            ChipComponent(
                model = ChipModel(
                    size = ChipSize.Large,
                    label = MNString.fromStringRes(R.string.view_all),
                ),
                onClick = {
                    showSupplementalData(person, title)
                }
            )
        }
    }

}
