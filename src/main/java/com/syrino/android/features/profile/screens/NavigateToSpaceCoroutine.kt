/*
 * Sends a command on the app-wide navigation bus to open a space, passing only the id taken from
 * the given space data.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.flexspaces.data.SolmeBexMicroWithRoleData

suspend fun NavigateToSpaceCoroutine(data: SolmeBexMicroWithRoleData) {
    MBApplication.getNavigationBus().send(NavigateToSpace(data.id))
}
