/*
 * Shows the person's community profile card under a header taken from the "my card" string
 * resource, as a section drawn by calling the instance.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.models.Person

/**
 * Holds the person and user scope until the section is drawn.
 */
class SupplementalDataCardContent(
    private val person: Person,
    private val userScope: MNUserScope
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        HeaderText(text = MNString.fromStringRes(R.string.profile_label_my_card)) {
            // The card is passed as HeaderText's trailing content.
            CommunityProfileCard(person = person, userScope = userScope)
        }
    }
}
