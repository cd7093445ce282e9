/*
 * Renders the trailing control of a custom field's chip list. When the field has no segments, it
 * shows an edit button that opens profile editing scrolled to this field. When a page strategy
 * reports more pages, it shows a "view more" chip that launches a fetch on the given scope and
 * shows a spinner while that fetch runs.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonSize
import kotlinx.coroutines.CoroutineScope
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import kotlinx.coroutines.launch

@Composable
private fun CustomFieldChipsContent(
    customField: CustomField,
    personState: PersonState.Success,
    scope: CoroutineScope
) {
    // With no loaded segments, only the small edit button is drawn, and the function returns
    // before any paging logic.
    if (customField.segments.items.isEmpty()) {
        FilledIconButtonComponent(
            model = FilledIconButtonModel(
                2131231634,
                MNString.fromStringRes(R.string.save),
                size = FilledIconButtonSize.Small,
                onClick = { personState.onEditProfile(ProfileEditScrollTarget.CustomField(customField.id)) }
            )
        )
        return
    }

    // If no page strategy exists, nothing further is rendered.
    val nextPageLoadStrategy = customField.segments.nextPageLoadStrategy ?: return
    if (nextPageLoadStrategy.hasMore) {
        // The label counts memberships not yet loaded. For example, totalMemberships 30 with 20
        // loaded items shows 10.
        val remaining = customField.totalMemberships - customField.segments.items.size
        ChipComponent(
            model = ChipModel(
                size = ChipSize.Large,
                label = MNString.fromStringRes(R.string.view_more_chips_format, remaining),
                showSpinner = nextPageLoadStrategy.isFetching
            ),
            onClick = when {
                // A null click handler while fetching keeps a second fetch from starting.
                // Otherwise the fetch is launched in scope so the suspending call runs outside
                // composition.
                nextPageLoadStrategy.isFetching -> null
                else -> { -> scope.launch { FetchMoreLambda(nextPageLoadStrategy) } }
            }
        )
    }
}
