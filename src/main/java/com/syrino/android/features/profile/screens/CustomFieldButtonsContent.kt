/*
 * Shows the action buttons for one custom field on the profile screen as small filled icon
 * buttons, both of whose clicks run through fromFragmentOrView with ProfileFragment as the type.
 * The members button is always shown and opens ProfileMembersFragment for the field's value. The
 * segment button is added only when the field has segments.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonSize

class CustomFieldButtonsContent(
  val customField: CustomField,
  val userState: UserState.Success,
) {
  @Composable
  operator fun invoke() {
    FilledIconButtonComponent(
      FilledIconButtonModel(
        iconRes = R.drawable.ic_main_navigation_members,
        contentDescription = MNString.fromStringRes(R.string.mn_icon_desc_member),
        size = FilledIconButtonSize.Small,
        onClick = { fromFragmentOrView<ProfileFragment> {
          navigateTo(ProfileMembersFragment.newInstance(customField.value))
        } }
      )
    )

    // An empty segment list means only the members button is emitted.
    if (customField.segments.items.isNotEmpty()) {
      FilledIconButtonComponent(
        FilledIconButtonModel(
          iconRes = R.drawable.ic_segment,
          contentDescription = MNString.fromStringRes(R.string.profile_custom_field_icon_desc_segment, customField.title),
          size = FilledIconButtonSize.Small,
          onClick = { fromFragmentOrView<ProfileFragment> {
            // The space passed is the primary network of the person held by the successful user
            // state.
            customField.segments.launch(space = userState.person.person.primaryNetwork)
          } }
        )
      )
    }
  }
}
