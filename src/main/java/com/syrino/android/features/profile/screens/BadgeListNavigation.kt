/*
 * Sends a badge-list navigation command for the receiver person, pairing its id with the badge
 * custom field id of the scope's network.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.navigation.commands.NavigateToBadgeList
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.Person

internal suspend fun Person.navigateToBadgeList(scope: MNUserScope) {
    MBApplication.navigationBus.send(NavigateToBadgeList(this.id, scope.network.badgeCustomFieldId))
}
