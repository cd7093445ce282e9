/*
 * Chooses the trailing icon button in the profile title bar. Nothing is drawn until personState is
 * PersonState.Success. After that, the current user's own profile gets an edit button that calls
 * personState.onEditProfile. Any other profile gets a message button that opens a pair
 * conversation with that person. Both buttons use the small on-image style inside a box padded at
 * its end.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.syrino.android.R
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle

internal class TitleTrailingActions(
    private val personState: PersonState,
    private val userScope: MNUserScope,
    private val followButtonState: FollowButtonState,
) {
    @Composable
    operator fun RowScope.invoke() {
        // Any state other than Success emits nothing, so the trailing slot stays empty while the
        // person is not available.
        if (personState is PersonState.Success) {
            // The smart cast to Success compiles because personState is a private val, so person
            // can be read directly.
            val person = personState.person
            Box(
                modifier = Modifier.padding(end = MNTheme.spaces.spacing150),
                contentAlignment = Alignment.TopStart,
            ) {
                if (person.isCurrentUser) {
                    IconButtonComponent(
                        IconButtonModel(
                            iconRes = R.drawable.ic_edit,
                            contentDescription = MNString.fromStringRes(R.string.accessibility_edit_profile_cta),
                            size = IconButtonSize.Small,
                            style = IconButtonStyle.OnImage,
                            onClick = remember(personState) {
                                { personState.onEditProfile() }
                            },
                        ),
                    )
                } else {
                    IconButtonComponent(
                        IconButtonModel(
                            iconRes = R.drawable.ic_message,
                            contentDescription = MNString.fromStringRes(R.string.chat_start_conversation_error),
                            size = IconButtonSize.Small,
                            style = IconButtonStyle.OnImage,
                            onClick = remember(person, userScope, followButtonState) {
                                { PairConversationDetailFragment.launchForMember(person) }
                            },
                        ),
                    )
                }
            }
        }
    }
}
