/*
 * Shows one custom field's value on the profile. When the field has a segment, it shows that
 * segment's title as clickable text that reports the segment back to the caller. When the field
 * has no segments, it shows a small edit button that asks personState to open the profile editor
 * scrolled to this field.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonSize

@Composable
fun CustomFieldSegmentContent(customField: CustomField,
                              userScope: MNUserScope,
                              onSegmentSelected: (segment: Segment?) -> Unit,
                              personState: PersonState.Success) {
    // Only the first segment is used; any further segments on the field are not shown here.
    val customFieldSegment = customField.segments.firstOrNull()
    if (customFieldSegment != null) {
        // The click lambda is remembered, so BodyText gets the same instance across recompositions
        // until the user scope, callback or segment changes.
        BodyText(
            text = customFieldSegment.title.toMNString(),
            onClick = remember(userScope, onSegmentSelected, customFieldSegment) {
                { onSegmentSelected(customFieldSegment) }
            }
        )
    } else {
        // Reached for an empty segment list, so a field without a value still offers a way to fill
        // it in from the profile editor.
        FilledIconButtonComponent(
            model = FilledIconButtonModel(
                iconRes = R.drawable.ic_edit,
                contentDescription = MNString.fromStringRes(R.string.edit_action),
                size = FilledIconButtonSize.Small,
                onClick = remember(personState, customField) {
                    // Kept as the click action until personState or customField changes.
                    { personState.onEditProfile(ProfileEditScrollTarget.CustomField(customField.id)) }
                }
            )
        )
    }
}
