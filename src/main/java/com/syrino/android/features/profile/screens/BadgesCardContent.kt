/*
 * Builds the badges card body as a ColumnScope composable lambda: a heading read from the badges
 * string resource, with the badge bar for the given person drawn beneath it.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.models.Person
import com.syrino.android.ui.compose.components.badgebar.BadgeBarModel

import kotlinx.coroutines.CoroutineScope

fun badgesCardContent(
    model: BadgeBarModel,
    scope: CoroutineScope,
    person: Person,
    userScope: MNUserScope,
): @Composable ColumnScope.() -> Unit = {
    HeaderText(MNString.fromStringRes(R.string.badges)) {
        // BadgeBarContent's result is invoked with the trailing () so that the badge bar is
        // emitted here, inside the header's content slot.
        BadgeBarContent(model, scope, person, userScope)()
    }
}
